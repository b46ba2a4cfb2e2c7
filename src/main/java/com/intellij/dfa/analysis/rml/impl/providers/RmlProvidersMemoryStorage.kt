/*
 * Keeps providers in a concurrent map keyed by descriptor, one per descriptor, and reports the
 * memory their BDD kernels allocate.
 */
package com.intellij.dfa.analysis.rml.impl.providers

import com.intellij.dfa.analysis.rml.impl.DfaStorageError
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the providers in memory; their size is what their BDD kernels allocate.
 */
class RmlProvidersMemoryStorage : RmlProvidersStorage {
    private val providers = ConcurrentHashMap<RmlProviderDescriptor, RMLInstancesProvider>()

    override fun saveProvider(provider: RMLInstancesProvider) {
        // A provider saved under an existing descriptor replaces the earlier one.
        providers[provider.descriptor] = provider
    }

    /**
     * Returns at once without suspending.
     */
    override suspend fun getProviderAsync(descriptor: RmlProviderDescriptor): RMLInstancesProviderBase = getProvider(descriptor)

    override fun getProvider(descriptor: RmlProviderDescriptor): RMLInstancesProviderBase =
        providers[descriptor] ?: throw DfaStorageError(descriptor.toString(), "no such provider")

    override fun getSize(): Long =
        providers.values.map { it.relationsManager.bdd }.distinct().sumOf { it.memoryStat().realTotalBytes }

    override fun disposeResources() {
        providers.clear()
    }
}
