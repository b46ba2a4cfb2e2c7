/*
 * Collects the providers evaluated in a session by descriptor and, for each analysis pass, records
 * which registered script assigns each relation. Registering a provider does both: it files the
 * provider under its descriptor and adds its script to its pass's repository.
 */
package com.intellij.dfa.analysis.rml.impl.providers

import com.intellij.dfa.analysis.rml.AnalysisPass
import com.intellij.dfa.analysis.rml.RMLAnalysisDescription
import com.intellij.dfa.analysis.rml.impl.scripts.RMLScriptDSL
import com.intellij.dfa.analysis.rml.utils.MultiMap

/**
 * The providers a session evaluated, by descriptor, and for each pass the scripts that produce
 * its relations.
 */
class RMLInstancesProviderProducer(description: RMLAnalysisDescription) {
    /**
     * There is one factory for every pass entry, so getValue in registerProvider finds one for any
     * script's pass.
     */
    private val factories = AnalysisPass.entries.associateWith { RMLInstancesProviderFactory(it, description) }
    private val providers = MultiMap<RmlProviderDescriptor, RMLMutableInstancesProvider>()

    fun getFactory(pass: AnalysisPass): RMLInstancesProviderFactory? = factories[pass]

    fun registerProvider(provider: RMLMutableInstancesProvider) {
        providers.putValue(provider.descriptor, provider)
        factories.getValue(provider.script.pass).hypotheticRepository.addScript(provider.script)
    }

    fun processProviders(descriptor: RmlProviderDescriptor, consumer: (RMLMutableInstancesProvider) -> Unit) {
        providers.get(descriptor).forEach(consumer)
    }
}

/**
 * The scripts of one pass.
 */
class RMLInstancesProviderFactory(val pass: AnalysisPass, private val description: RMLAnalysisDescription) {
    val hypotheticRepository = RmlHypotheticRepository()

    fun getAnalysisDescription(): RMLAnalysisDescription = description
}

/**
 * Which script of a pass assigns each relation.
 */
class RmlHypotheticRepository {
    private val producers = HashMap<String, RMLScriptDSL>()

    fun addScript(script: RMLScriptDSL) {
        // The first script registered for a relation stays its producer; later scripts that assign
        // the same relation don't replace it.
        script.assignedRelations().forEach { producers.putIfAbsent(it, script) }
    }

    fun getRelationProducer(relName: String): RMLScriptDSL? = producers[relName]
}
