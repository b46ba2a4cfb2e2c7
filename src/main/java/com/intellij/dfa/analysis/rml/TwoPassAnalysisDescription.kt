/*
 * Adapts separate predefined, local and global base relation lists, plus analyses grouped by pass,
 * into RMLAnalysisDescription. Attribute and trace info are passed through unchanged.
 */
package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.analyzes.input.DomainTypesDescriptor
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation

/**
 * Each base relation list is filed under its matching BaseRelationKind, and the analyses keep the
 * caller's grouping by pass. A pass absent from the map adds no analyses when the parent links
 * extensions. Extensions default to none.
 */
open class TwoPassAnalysisDescription(
    typesDescriptor: DomainTypesDescriptor,

    globalBaseRelations: List<RmlRelation>,
    localBaseRelations: List<RmlRelation>,
    predefinedBaseRelations: List<RmlRelation>,
    outputRelations: List<RmlRelation>,

    attributeDependencyInfo: AttributeDependencyInfo,
    traceReconstructionInfo: TraceReconstructionInfo,

    analyses: Map<AnalysisPass, List<DfaAnalysisSpecification>>,
    extensions: List<DfaAnalysisExtension> = emptyList(),
) : RMLAnalysisDescription(
    typesDescriptor,
    mapOf(
        BaseRelationKind.Predefined to predefinedBaseRelations,
        BaseRelationKind.Local to localBaseRelations,
        BaseRelationKind.Global to globalBaseRelations,
    ),
    outputRelations,
    attributeDependencyInfo,
    traceReconstructionInfo,
    analyses,
    extensions,
)
