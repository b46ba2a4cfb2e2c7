package com.intellij.dfa.analysis.rml.impl.providers

import com.intellij.dfa.analysis.rml.AnalysisPass
import com.intellij.dfa.analysis.rml.attributes.Attribute
import java.io.DataInput
import java.io.DataOutput

/**
 * Names a provider: the pass it was computed in, the function (or other attribute) it is for, and
 * its kind.
 */
data class RmlProviderDescriptor(val pass: AnalysisPass, val attribute: Attribute, val type: ProviderType) {
    fun save(stream: DataOutput) {
        stream.writeUTF(pass.name)
        attribute.save(stream)
        stream.writeUTF(type.name)
    }

    override fun toString(): String = "$type provider of $attribute in $pass"

    companion object {
        fun load(stream: DataInput): RmlProviderDescriptor =
            RmlProviderDescriptor(AnalysisPass.valueOf(stream.readUTF()), Attribute.load(stream), ProviderType.valueOf(stream.readUTF()))
    }
}
