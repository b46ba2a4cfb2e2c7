package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.analyzes.AliasAnalysis
import com.intellij.dfa.analysis.rml.analyzes.ApplicableContextAnalysis
import com.intellij.dfa.analysis.rml.analyzes.ConstantConditionsGlobalAnalysis
import com.intellij.dfa.analysis.rml.analyzes.DereferenceAnalysis
import com.intellij.dfa.analysis.rml.analyzes.InitialAnalysis
import com.intellij.dfa.analysis.rml.analyzes.IntermediateAnalysis
import com.intellij.dfa.analysis.rml.analyzes.MayPointsToAnalysis
import com.intellij.dfa.analysis.rml.analyzes.MustPointsToAnalysis
import com.intellij.dfa.analysis.rml.analyzes.NullDereferenceAnalysis
import com.intellij.dfa.analysis.rml.analyzes.ParametersSubstitutorAnalysis
import com.intellij.dfa.analysis.rml.analyzes.PreludeAnalysis
import com.intellij.dfa.analysis.rml.analyzes.VarLeakAnalysis
import com.intellij.dfa.analysis.rml.analyzes.alwaysFalseCondition
import com.intellij.dfa.analysis.rml.analyzes.alwaysTrueCondition
import com.intellij.dfa.analysis.rml.analyzes.applicableContext
import com.intellij.dfa.analysis.rml.analyzes.applicableContextNext
import com.intellij.dfa.analysis.rml.analyzes.castMayFail
import com.intellij.dfa.analysis.rml.analyzes.castMustFail
import com.intellij.dfa.analysis.rml.analyzes.comparisonWithConstFilter
import com.intellij.dfa.analysis.rml.analyzes.constantFunctionResult
import com.intellij.dfa.analysis.rml.analyzes.constantParameter
import com.intellij.dfa.analysis.rml.analyzes.equalityToConstFilter
import com.intellij.dfa.analysis.rml.analyzes.functionStatement
import com.intellij.dfa.analysis.rml.analyzes.inputMayPT
import com.intellij.dfa.analysis.rml.analyzes.notInitializedFieldUsage
import com.intellij.dfa.analysis.rml.analyzes.notInitializedVarUsage
import com.intellij.dfa.analysis.rml.analyzes.nullDereference
import com.intellij.dfa.analysis.rml.analyzes.outgoingPTFilter
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.analyzes.startVarValues
import com.intellij.dfa.analysis.rml.analyzes.substitutePlaceholders2
import com.intellij.dfa.analysis.rml.analyzes.valueUsed
import com.intellij.dfa.analysis.rml.analyzes.virtualDispatchFilter2
import com.intellij.dfa.analysis.rml.analyzes.extensions.CallsMayExtension
import com.intellij.dfa.analysis.rml.analyzes.extensions.CallsMustExtension
import com.intellij.dfa.analysis.rml.analyzes.extensions.ConditionsExtension
import com.intellij.dfa.analysis.rml.analyzes.extensions.FieldsInitialExtension
import com.intellij.dfa.analysis.rml.analyzes.extensions.FieldsMayExtension
import com.intellij.dfa.analysis.rml.analyzes.extensions.FieldsMustExtension
import com.intellij.dfa.analysis.rml.analyzes.extensions.FieldsPreludeExtension
import com.intellij.dfa.analysis.rml.analyzes.extensions.MapsMayExtension
import com.intellij.dfa.analysis.rml.analyzes.extensions.MapsMustExtension
import com.intellij.dfa.analysis.rml.analyzes.extensions.SummaryMayExtension
import com.intellij.dfa.analysis.rml.analyzes.extensions.allRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.extensions.deadCondition
import com.intellij.dfa.analysis.rml.analyzes.extensions.dependentConditionsFilter
import com.intellij.dfa.analysis.rml.analyzes.extensions.heapPTFilter
import com.intellij.dfa.analysis.rml.analyzes.extensions.mapPTFilter
import com.intellij.dfa.analysis.rml.analyzes.extensions.recordHasField
import com.intellij.dfa.analysis.rml.analyzes.extensions.summaryValue
import com.intellij.dfa.analysis.rml.analyzes.extensions.virtualDispatchFilter
import com.intellij.dfa.analysis.rml.analyzes.input.DomainInfo
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.DfaRoutineSpecificationInterface
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation
import com.intellij.dfa.analysis.rml.utils.multiPlus

/**
 * Interprocedural analysis run as an initial pass, two main passes and an intermediate pass between them.
 */
class InterproceduralAnalysisDescription(extraGlobalBaseRelations: List<RmlRelation> = emptyList(),
                                         extraLocalBaseRelations: List<RmlRelation> = emptyList(),
                                         extraPredefinedBaseRelations: List<RmlRelation> = emptyList(),
                                         scriptGeneratedBaseRelations: List<RmlRelation> = emptyList(),
                                         extraOutputRelations: List<RmlRelation> = emptyList(),
                                         extraAttributeDependencyRelations: List<RmlRelation> = emptyList(),
                                         extraAnalyses: Map<AnalysisPass, List<DfaAnalysisSpecification>> = emptyMap(),
                                         extraExtensions: List<DfaAnalysisExtension> = emptyList()): TwoPassAnalysisDescription(
  DomainInfo.domainTypesDescriptor,
  globalBaseRelations = (InputRelationsGlobal.relations + extraGlobalBaseRelations) - scriptGeneratedBaseRelations.toSet(),
  localBaseRelations = (InputRelations.relations + extraLocalBaseRelations) - scriptGeneratedBaseRelations.toSet(),
  predefinedBaseRelations = (InputRelationsPredefined.relations + extraPredefinedBaseRelations) - scriptGeneratedBaseRelations.toSet(),
  outputRelations = listOf(
    alwaysTrueCondition,
    alwaysFalseCondition,
    nullDereference,
    castMayFail,
    castMustFail,
    notInitializedVarUsage,
    notInitializedFieldUsage,
    deadCondition,
    constantParameter,
    constantFunctionResult
  ) + extraOutputRelations,
  attributeDependencyInfo = AttributeDependencyInfo(
    listOf(
      InputRelationsGlobal.subtype,
      inputMayPT,
      InputRelationsGlobal.functionReturnType,
      InputRelationsGlobal.unknownInstance,
      InputRelationsGlobal.virtualFunction
    ) + extraAttributeDependencyRelations,
    listOf(InputRelationsGlobal.unknownInstance),
    listOf(allRecordInstances, InputRelations.newRecordInstanceCreation, InputRelationsGlobal.unknownInstance),
    "Constant"
  ),
  traceReconstructionInfo = TraceReconstructionInfo(
    listOf(
      reached,
      InputRelations.assignmentFromCall,
      InputRelations.read,
      valueUsed,
      applicableContext,
      applicableContextNext,
      dependentConditionsFilter,
      virtualDispatchFilter,
      virtualDispatchFilter2,
      equalityToConstFilter,
      comparisonWithConstFilter,
      startVarValues,
      functionStatement,
      summaryValue,
      recordHasField,
      outgoingPTFilter,
      heapPTFilter,
      mapPTFilter
    ),
    listOf(
      substitutePlaceholders2
    )
  ),
  analyses = (
    mapOf(
      AnalysisPass.InitialPass to listOf(
        InitialAnalysis(DfaAnalysisKind.Interprocedural)
      ),
      AnalysisPass.Pass1 to listOf(
        MayPointsToAnalysis(),
        MustPointsToAnalysis(),
        AliasAnalysis(),
        VarLeakAnalysis(),
        PreludeAnalysis(),
        NullDereferenceAnalysis(),
        DereferenceAnalysis()
      ),
      AnalysisPass.IntermediatePass to listOf(
        IntermediateAnalysis()
      ),
      AnalysisPass.Pass2 to listOf(
        ApplicableContextAnalysis(),
        ParametersSubstitutorAnalysis(),
        ConstantConditionsGlobalAnalysis()
      )
    )
  ).multiPlus(extraAnalyses),
  extensions = listOf(
    ConditionsExtension(),
    SummaryMayExtension(),
    CallsMayExtension(),
    CallsMustExtension(),
    FieldsMayExtension(),
    FieldsMustExtension(),
    FieldsInitialExtension(),
    FieldsPreludeExtension(),
    MapsMayExtension(),
    MapsMustExtension()
  ) + extraExtensions
)
