/*
 * Compresses a list of strings by joining them with the shared separator into one byte array and
 * writing that through the platform compression utility. decompress reverses these steps and
 * splits on the same separator.
 */
package com.intellij.dfa.analysis.rml.ir.protobuf

import com.intellij.util.CompressionUtil
import com.intellij.util.io.DataOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream

object LZ4Compressor : ProtoCompressor {

    override fun compress(strings: List<String>): ByteArray {
        val outputStream = ByteArrayOutputStream()
        val dataStream = DataOutputStream(outputStream)

        val inputBytes = strings.joinToString(separator).toByteArray()
        CompressionUtil.writeCompressed(dataStream, inputBytes, 0, inputBytes.size)

        // Closing flushes the data stream before the buffer's bytes are taken.
        dataStream.close()
        return outputStream.toByteArray()
    }

    override fun decompress(compressedData: ByteArray): List<String> {
        val byteArrayInputStream = ByteArrayInputStream(compressedData)
        val dataInputStream = DataInputStream(byteArrayInputStream)

        val decompressedBytes = CompressionUtil.readCompressed(dataInputStream)
        val decompressedString = String(decompressedBytes)
        // An empty input list round-trips as a list holding one empty string, because joining
        // nothing gives an empty string.
        return decompressedString.split(separator)
    }
}
