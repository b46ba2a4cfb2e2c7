/*
 * Wraps a relations kernel and repository that were rebuilt from a stream rather than computed;
 * everything else comes from RMLInstancesProvider.
 */
package com.intellij.dfa.analysis.rml.impl.providers

import com.intellij.dfa.analysis.rml.impl.domains.DomainTypeManager
import com.intellij.dfa.analysis.rml.impl.domains.SymbolTable
import com.intellij.dfa.analysis.rml.impl.relations.RelationsManager
import com.intellij.dfa.analysis.rml.impl.relations.RelationsRepository
import java.io.DataInput

/**
 * A provider read back from storage: its relations are only read.
 */
class RMLImmutableInstancesProvider(
    descriptor: RmlProviderDescriptor,
    symbolTable: SymbolTable,
    override val relationsManager: RelationsManager,
    override val relationsRepository: RelationsRepository
) : RMLInstancesProvider(descriptor, symbolTable) {
    companion object {
        /**
         * Passes the constructor to the shared reader as the factory, so the result carries the
         * kernel and repository that the reader built.
         */
        fun load(typeManager: DomainTypeManager, stream: DataInput): RMLImmutableInstancesProvider =
            load(typeManager, stream, ::RMLImmutableInstancesProvider)
    }
}
