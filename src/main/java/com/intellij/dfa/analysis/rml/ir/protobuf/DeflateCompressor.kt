/*
 * Packs a list of strings into one zlib-deflated byte array and back: compress joins them with
 * separator, encodes them in UTF-8 and deflates them at the fastest level, while decompress
 * inflates the bytes and splits them on the same separator. Each call creates its own Deflater or
 * Inflater and ends it in finally.
 */
package com.intellij.dfa.analysis.rml.ir.protobuf

import java.io.ByteArrayOutputStream
import java.util.zip.Deflater
import java.util.zip.Inflater

/**
 * The strings joined with [separator], in UTF-8, deflated (zlib format).
 */
object DeflateCompressor : ProtoCompressor {
    override fun compress(strings: List<String>): ByteArray {
        val deflater = Deflater(Deflater.BEST_SPEED)
        try {
            deflater.setInput(strings.joinToString(separator).toByteArray(Charsets.UTF_8))
            deflater.finish()
            val out = ByteArrayOutputStream()
            val buffer = ByteArray(8192)
            // finish() was already called, so deflate keeps producing output until finished()
            // turns true, and one 8192-byte buffer may need several rounds.
            while (!deflater.finished()) {
                out.write(buffer, 0, deflater.deflate(buffer))
            }
            return out.toByteArray()
        }
        finally {
            // end frees the native zlib memory even when deflating throws.
            deflater.end()
        }
    }

    override fun decompress(compressedData: ByteArray): List<String> {
        val inflater = Inflater()
        try {
            inflater.setInput(compressedData)
            val out = ByteArrayOutputStream()
            val buffer = ByteArray(8192)
            while (!inflater.finished()) {
                val n = inflater.inflate(buffer)
                // No output while the inflater wants more input or a preset dictionary means the
                // stream stopped early; without this check finished() never turns true and the
                // loop would repeat forever.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw java.util.zip.DataFormatException("truncated string pool")
                }
                out.write(buffer, 0, n)
            }
            return out.toString(Charsets.UTF_8).split(separator)
        }
        finally {
            inflater.end()
        }
    }
}
