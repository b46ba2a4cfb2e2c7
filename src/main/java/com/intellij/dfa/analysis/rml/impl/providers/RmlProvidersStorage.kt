package com.intellij.dfa.analysis.rml.impl.providers

/**
 * Keeps the providers of a session between their computation and their use.
 */
interface RmlProvidersStorage {
    fun saveProvider(provider: RMLInstancesProvider)

    suspend fun getProviderAsync(descriptor: RmlProviderDescriptor): RMLInstancesProviderBase

    fun getProvider(descriptor: RmlProviderDescriptor): RMLInstancesProviderBase

    /** The bytes the stored providers take. */
    fun getSize(): Long

    fun disposeResources()
}
