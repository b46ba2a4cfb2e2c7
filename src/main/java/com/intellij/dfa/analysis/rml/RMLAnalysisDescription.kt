/*
 * Holds the domain types, base relations grouped by kind, output relations, attribute and trace
 * info, and analyses grouped by pass. On construction it links each extension to the routine
 * specifications whose class it names.
 */
package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.analyzes.input.DomainTypesDescriptor
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.DfaRoutineSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation
import com.intellij.dfa.analysis.rml.utils.MultiMap

abstract class RMLAnalysisDescription(
    val typesDescriptor: DomainTypesDescriptor,
    val baseRelations: Map<BaseRelationKind, List<RmlRelation>>,
    val outputRelations: List<RmlRelation>,
    val attributeDependencyInfo: AttributeDependencyInfo,
    val traceReconstructionInfo: TraceReconstructionInfo,
    val analyses: Map<AnalysisPass, List<DfaAnalysisSpecification>>,
    val extensions: List<DfaAnalysisExtension>,
) {
    init {
        // Attach each extension to the routine class it extends
        val extensionsMap = MultiMap<Any, DfaAnalysisExtension>()
        extensions.forEach { extensionsMap.putValue(it.baseAnalysis, it) }

        // For every pass, both that pass's analyses and the extensions themselves must be
        // DfaRoutineSpecification, or the cast throws. Each one gets the extensions whose
        // baseAnalysis equals its runtime class, so an extension can itself be extended.
        AnalysisPass.entries.forEach { pass ->
            (analyses[pass].orEmpty() + extensions).forEach {
                it as DfaRoutineSpecification
                it.extensions = extensionsMap[it::class].toList()
            }
        }
    }
}
