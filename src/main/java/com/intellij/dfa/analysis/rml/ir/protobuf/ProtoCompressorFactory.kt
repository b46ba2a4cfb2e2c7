/*
 * Every create call returns the DeflateCompressor object.
 */
package com.intellij.dfa.analysis.rml.ir.protobuf

class ProtoCompressorFactory {
    companion object {
        fun create(): ProtoCompressor {
            return DeflateCompressor
        }
    }
}
