/*
 * Builds a single-pass intraprocedural analysis setup. It combines fixed input relations, four
 * fixed output relations and seven fixed analysis specifications with extras from the caller. It
 * then hands all of them to SinglePassAnalysisDescription.
 */
package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.analyzes.AliasAnalysis
import com.intellij.dfa.analysis.rml.analyzes.ConstantConditionLocalAnalysis
import com.intellij.dfa.analysis.rml.analyzes.InitialAnalysis
import com.intellij.dfa.analysis.rml.analyzes.MayPointsToAnalysis
import com.intellij.dfa.analysis.rml.analyzes.NullDereferenceAnalysis
import com.intellij.dfa.analysis.rml.analyzes.PreludeAnalysis
import com.intellij.dfa.analysis.rml.analyzes.VarLeakAnalysis
import com.intellij.dfa.analysis.rml.analyzes.alwaysFalseLocalCondition
import com.intellij.dfa.analysis.rml.analyzes.alwaysTrueLocalCondition
import com.intellij.dfa.analysis.rml.analyzes.notInitializedVarUsage
import com.intellij.dfa.analysis.rml.analyzes.potentialNullDereference
import com.intellij.dfa.analysis.rml.analyzes.input.DomainInfo
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation

/**
 * Each extra list is appended after the built-in entries, so extras never replace the defaults.
 * With all defaults, the predefined, global and input relations all become local base relations,
 * the four reports become the outputs, and only the seven built-in analyses are used, the first
 * created with the intraprocedural kind.
 */
class IntraproceduralAnalysisDescription(
    extraBaseRelations: List<RmlRelation> = emptyList(),
    extraOutputRelations: List<RmlRelation> = emptyList(),
    extraAnalyses: List<DfaAnalysisSpecification> = emptyList(),
    extensions: List<DfaAnalysisExtension> = emptyList(),
) : SinglePassAnalysisDescription(
    DomainInfo.domainTypesDescriptor,
    InputRelationsPredefined.relations + InputRelationsGlobal.relations + InputRelations.relations + extraBaseRelations,
    listOf(
        alwaysFalseLocalCondition,
        alwaysTrueLocalCondition,
        potentialNullDereference,
        notInitializedVarUsage,
    ) + extraOutputRelations,
    listOf(
        InitialAnalysis(DfaAnalysisKind.Intraprocedural),
        PreludeAnalysis(),
        VarLeakAnalysis(),
        MayPointsToAnalysis(),
        AliasAnalysis(),
        ConstantConditionLocalAnalysis(),
        NullDereferenceAnalysis(),
    ) + extraAnalyses,
    extensions,
)
