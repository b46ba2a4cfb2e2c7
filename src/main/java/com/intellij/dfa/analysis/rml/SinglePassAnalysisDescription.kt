/*
 * Adapts flat relation and analysis lists into RMLAnalysisDescription with a single relation kind
 * and a single pass.
 */
package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.analyzes.input.DomainTypesDescriptor
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation

/**
 * All base relations are filed under BaseRelationKind.Local and all analyses under
 * AnalysisPass.Pass1. Attribute dependency and trace reconstruction info are left at their empty
 * defaults.
 */
open class SinglePassAnalysisDescription(
    typesDescriptor: DomainTypesDescriptor,
    baseRelations: List<RmlRelation>,
    outputRelations: List<RmlRelation>,
    analyses: List<DfaAnalysisSpecification>,
    extensions: List<DfaAnalysisExtension>,
) : RMLAnalysisDescription(
    typesDescriptor,
    mapOf(BaseRelationKind.Local to baseRelations),
    outputRelations,
    AttributeDependencyInfo(),
    TraceReconstructionInfo(),
    mapOf(AnalysisPass.Pass1 to analyses),
    extensions,
)
