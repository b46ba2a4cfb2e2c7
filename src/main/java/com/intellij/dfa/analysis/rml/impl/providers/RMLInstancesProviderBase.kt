package com.intellij.dfa.analysis.rml.impl.providers

import java.io.DataOutput

/**
 * What a provider storage keeps: a provider that can be written out.
 */
abstract class RMLInstancesProviderBase {
    abstract val descriptor: RmlProviderDescriptor

    abstract fun save(stream: DataOutput)
}
