package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.outgoingPT
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation4
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation5
import kotlin.reflect.KClass

/**
 * Extends the summary may-analysis, and baseAnalysis names SummaryMayExtension as the analysis
 * this one builds on.
 */
class CallsMayExtension : SummaryMayExtensionApi(), DfaAnalysisExtension {
  internal val ArgumentPT       = RmlRelation5<S, K, M, N, C>("ArgumentPT")
  internal val CallArgumentPT   = RmlRelation5<S, K, O, N, C>("CallArgumentPT")

  /**
   * These four relations share the signature <K, C, C, P, B>. Each is listed in temp and filled by
   * its own unite step in updatePointsTo.
   */
  internal val ComparisonWithPlaceholders       = RmlRelation5<K, C, C, P, B>("ComparisonWithPlaceholders")
  internal val ComparisonWithPlaceholdersPl1    = RmlRelation5<K, C, C, P, B>("ComparisonWithPlaceholdersPl1")
  internal val ComparisonWithPlaceholdersPl2    = RmlRelation5<K, C, C, P, B>("ComparisonWithPlaceholdersPl2")
  internal val ComparisonWithPlaceholdersPlBoth = RmlRelation5<K, C, C, P, B>("ComparisonWithPlaceholdersPlBoth")

  internal val AliasingFilter     = RmlRelation4<S, M, K, K>("AliasingFilter")

  override val baseAnalysis: KClass<SummaryMayExtension> = SummaryMayExtension::class

  override val input : List<RmlRelationDeclaration> by Declarations(inputBuilder)
  override val output: List<RmlRelationDeclaration> by Declarations(outputBuilder)
  override val summary        : List<RmlRelationDeclaration> by Declarations(summaryBuilder)
  override val forSecondPass  : List<RmlRelationDeclaration> by Declarations(forSecondPassBuilder)
  /**
   * CallArgumentPT, ArgumentPT and virtualDispatchFilter appear both here and in loopRelations, so
   * renaming or removing one means editing both lists.
   */
  override val temp           : List<RmlRelationDeclaration> by Declarations {
    +inputPT
    +ArgumentPT
    +CallArgumentPT
    +ComparisonWithPlaceholders
    +ComparisonWithPlaceholdersPl1
    +ComparisonWithPlaceholdersPl2
    +ComparisonWithPlaceholdersPlBoth
    +aliasingConsts
    +AliasingFilter

    +dependentConditionsFilter
    +virtualDispatchFilter
  }

  override val init           : RmlStatementBlock by Program(initBlock)
  override val loopRelations  : List<RmlRelationDeclaration> by Declarations {
    +callPT
    +substitutePlaceholders
    +virtualDispatchFilter
    +CallArgumentPT
    +ArgumentPT
  }
  /**
   * Statements are recorded in the order written. substitutePlaceholders is assigned before the
   * four comparison relations are united, and the filters are assigned before callContext and
   * callPT.
   */
  override val updatePointsTo : RmlStatementBlock by Program {
    unite(CallArgumentPT, updatePointsTo1)

    unite(ArgumentPT, updatePointsTo2)

    unite(inputPT, updatePointsTo3)

    assign(substitutePlaceholders, updatePointsTo4)

    unite(ComparisonWithPlaceholdersPl1, updatePointsTo5)

    unite(ComparisonWithPlaceholdersPl2, updatePointsTo6)

    unite(ComparisonWithPlaceholdersPlBoth, updatePointsTo7)

    unite(ComparisonWithPlaceholders, updatePointsTo8)

    assign(AliasingFilter, updatePointsTo9)

    assign(dependentConditionsFilter, updatePointsTo10)

    assign(dependentConditionsFilter, updatePointsTo11)

    assign(virtualDispatchFilter, updatePointsTo12)

    assign(callContext, updatePointsTo13)

    assign(callPT, updatePointsTo14)

    unite(outgoingPT, updatePointsTo15)

    unite(outgoingPT, updatePointsTo16)
  }
  /**
   * Each assign writes one result relation from its own numbered expression. None of these seven
   * relations is declared in this class.
   */
  override val evaluateResults: RmlStatementBlock by Program {
    assign(modifiedGlobalsPT, evaluateResults1)
    assign(functionResultPT, evaluateResults2)
    assign(callContext, evaluateResults3)
    assign(mergedCallContext, evaluateResults4)
    assign(functionArgumentPT, evaluateResults5)
    assign(functionInputPT, evaluateResults6)
    assign(functionReachableExit, evaluateResults7)
  }
  override val initSummaryValue  : RmlStatementBlock by Program(initSummaryValueBlock)
  override val filterBySummaries : RmlStatementBlock by Program(filterBySummariesBlock)
}
