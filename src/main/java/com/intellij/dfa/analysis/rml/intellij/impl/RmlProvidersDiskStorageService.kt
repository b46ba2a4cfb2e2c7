/*
 * Project service that opens the descriptor-to-provider map at rml-dfa/summaries.bin under the
 * project data path and hands it out wrapped in RmlProvidersDiskStorage. Each call to
 * getProvidersStorage first closes and cleans the map from the previous call. A storage returned
 * earlier is therefore backed by a closed map once a newer one is requested.
 */
package com.intellij.dfa.analysis.rml.intellij.impl

import com.intellij.dfa.analysis.rml.impl.DfaStorageError
import com.intellij.dfa.analysis.rml.impl.domains.DomainTypeManager
import com.intellij.dfa.analysis.rml.impl.providers.RMLImmutableInstancesProvider
import com.intellij.dfa.analysis.rml.impl.providers.RMLInstancesProviderBase
import com.intellij.dfa.analysis.rml.impl.providers.RmlProviderDescriptor
import com.intellij.dfa.analysis.rml.impl.providers.RmlProvidersStorage
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.KeyDescriptor
import com.intellij.util.io.PersistentHashMap
import java.io.DataInput
import java.io.DataOutput
import java.io.IOException

@Service(Service.Level.PROJECT)
class RmlProvidersDiskStorageService(val project: Project) {
    private val storageFile = ProjectUtil.getProjectDataPath(project, "rml-dfa/summaries.bin")

    /**
     * Stays null until the first call to getProvidersStorage, and always holds the map from the
     * most recent call.
     */
    private var storageMap: PersistentHashMap<RmlProviderDescriptor, RMLInstancesProviderBase>? = null

    fun getProvidersStorage(typeManager: DomainTypeManager): RmlProvidersStorage {
        try {
            storageMap?.closeAndClean()
            val newMap = PersistentHashMap(storageFile, object : KeyDescriptor<RmlProviderDescriptor> {
                // Lookups depend on equality and hashing matching the descriptor's own equals and
                // hashCode, since keys are compared after being read back from disk.
                override fun isEqual(desc1: RmlProviderDescriptor, desc2: RmlProviderDescriptor): Boolean {
                    return desc1 == desc2
                }

                override fun getHashCode(descriptor: RmlProviderDescriptor): Int {
                    return descriptor.hashCode()
                }

                override fun save(stream: DataOutput, descriptor: RmlProviderDescriptor) {
                    descriptor.save(stream)
                }

                override fun read(stream: DataInput): RmlProviderDescriptor {
                    return RmlProviderDescriptor.load(stream)
                }
            }, object : DataExternalizer<RMLInstancesProviderBase> {
                override fun save(stream: DataOutput, provider: RMLInstancesProviderBase) {
                    provider.save(stream)
                }

                override fun read(stream: DataInput): RMLInstancesProviderBase {
                    // Whatever provider type was saved, reading always yields an immutable
                    // provider decoded with the typeManager passed to this call.
                    return RMLImmutableInstancesProvider.load(typeManager, stream)
                }
            })
            storageMap = newMap
            // The folder is the parent of summaries.bin, so getSize measures the whole rml-dfa
            // directory.
            return RmlProvidersDiskStorage(storageFile.toFile().parentFile, newMap)
        } catch (ex: IOException) {
            throw DfaStorageError(message = ex.message ?: "")
        }
    }

    companion object {
        fun getInstance(project: Project): RmlProvidersDiskStorageService {
            return project.getService(RmlProvidersDiskStorageService::class.java)
        }
    }
}
