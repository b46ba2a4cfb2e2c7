package com.intellij.dfa.analysis.rml.ir.protobuf

/**
 * decompress is expected to return the list given to compress.
 */
interface ProtoCompressor {
    fun compress(strings: List<String>): ByteArray
    fun decompress(compressedData: ByteArray): List<String>
}

// Supplementary code point (surrogate pair) used to join and split the strings
internal val separator = String(Character.toChars(917999))
