package com.intellij.dfa.analysis.rml.impl.providers

/**
 * What a provider holds: the relations of one function (Local) or those of the whole program
 * (Global).
 */
enum class ProviderType {
    Local,
    Global
}
