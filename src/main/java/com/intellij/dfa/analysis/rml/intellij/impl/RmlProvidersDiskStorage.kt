/*
 * Keeps RML instance providers in a persistent hash map on disk, with a small asynchronous
 * in-memory cache in front of it. Saves go into the cache first and then to the map. Reads always
 * go through the cache, which loads a missing entry from the map. IOExceptions from the map are
 * rethrown as DfaStorageError.
 */
package com.intellij.dfa.analysis.rml.intellij.impl

import com.github.benmanes.caffeine.cache.CacheLoader
import com.github.benmanes.caffeine.cache.Caffeine
import com.intellij.dfa.analysis.rml.impl.DfaStorageError
import com.intellij.dfa.analysis.rml.impl.providers.RMLInstancesProvider
import com.intellij.dfa.analysis.rml.impl.providers.RMLInstancesProviderBase
import com.intellij.dfa.analysis.rml.impl.providers.RmlProviderDescriptor
import com.intellij.dfa.analysis.rml.impl.providers.RmlProvidersStorage
import com.intellij.dfa.analysis.rml.DfaRegistry
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.util.io.await
import com.intellij.util.io.PersistentHashMap
import java.io.File
import java.io.IOException
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.coroutineScope

class RmlProvidersDiskStorage(
    private val storageFolder: File,
    private val storageMap: PersistentHashMap<RmlProviderDescriptor, RMLInstancesProviderBase>
) : RmlProvidersStorage {
    /**
     * The cache holds at most 10 providers. On a miss it calls loadProvider, so a failed disk read
     * comes back as a failed future.
     */
    private val cache = Caffeine.newBuilder().maximumSize(10).buildAsync(CacheLoader<RmlProviderDescriptor, RMLInstancesProviderBase> {
        loadProvider(it)
    })

    override fun saveProvider(provider: RMLInstancesProvider) {
        val descriptor = provider.descriptor
        // The cache is updated before the disk write, so the provider can still be read from
        // memory even if the write below throws.
        cache.put(descriptor, CompletableFuture.completedFuture(provider))
        try {
            storageMap.put(provider.descriptor, provider)
        } catch (e: IOException) {
            throw DfaStorageError(provider.toString(), e.message ?: "")
        }
    }

    private fun loadProvider(descriptor: RmlProviderDescriptor): RMLInstancesProviderBase {
        try {
            return storageMap.get(descriptor)
        } catch (e: IOException) {
            throw DfaStorageError(descriptor.toString(), e.message ?: "")
        }
    }

    override suspend fun getProviderAsync(descriptor: RmlProviderDescriptor): RMLInstancesProviderBase = coroutineScope {
        // await suspends the coroutine instead of blocking the thread while the cache loads the
        // provider.
        cache.get(descriptor).await()
    }

    /**
     * Blocks the calling thread until the future completes, but cancelling the current job still
     * interrupts the wait.
     */
    override fun getProvider(descriptor: RmlProviderDescriptor): RMLInstancesProviderBase = runBlockingCancellable {
        cache[descriptor].await()
    }

    override fun getSize(): Long {
        // Sums the sizes of all files under the folder, not just the map's own files.
        return storageFolder.walkTopDown()
            .filter { it.isFile }
            .map { it.length() }
            .sum()
    }

    override fun disposeResources() {
        try {
            // Without this registry flag, the map is left untouched.
            if (DfaRegistry.shouldCleanDiskStorage) {
                storageMap.closeAndClean()
            }
        } catch (e: IOException) {
            throw DfaStorageError(message = e.message ?: "")
        }
    }
}
