/*
 * Extends a summary-based may analysis with relations that carry values into and out of calls, and
 * then derives per-function results. The class plugs into the framework by naming its base
 * analysis and handing over relation declarations and rule programs for the framework to evaluate.
 * Most declarations and rule bodies come from named objects; the placeholder-comparison rules and
 * two result rules are written inline. updatePointsTo lists its rules in sequence, and several of
 * them read relations filled earlier in the same block, so reordering them can change what a later
 * rule sees.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.binaryExpansion
import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.curFunction
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.exitStmt
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.returnConstStmt
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.returnExpressionStmt
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.returnVarStmt
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal.globalVar
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined.flippedComparison
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined.placeholderValue
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.outgoingPT
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.unknownConst
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation4
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation5
import kotlin.reflect.KClass

class CallsMayExtension : SummaryMayExtensionApi(), DfaAnalysisExtension {
  internal val ArgumentPT       = RmlRelation5<S, K, M, N, C>("ArgumentPT")
  internal val CallArgumentPT   = RmlRelation5<S, K, O, N, C>("CallArgumentPT")

  /**
   * The four comparison relations share one column layout. The Pl1, Pl2 and PlBoth variants are
   * filled separately in updatePointsTo, and ComparisonWithPlaceholders is filled after them by a
   * rule that is given this instance.
   */
  internal val ComparisonWithPlaceholders       = RmlRelation5<K, C, C, P, B>("ComparisonWithPlaceholders")
  internal val ComparisonWithPlaceholdersPl1    = RmlRelation5<K, C, C, P, B>("ComparisonWithPlaceholdersPl1")
  internal val ComparisonWithPlaceholdersPl2    = RmlRelation5<K, C, C, P, B>("ComparisonWithPlaceholdersPl2")
  internal val ComparisonWithPlaceholdersPlBoth = RmlRelation5<K, C, C, P, B>("ComparisonWithPlaceholdersPlBoth")

  internal val AliasingFilter     = RmlRelation4<S, M, K, K>("AliasingFilter")

  /**
   * Names SummaryMayExtension as the analysis this one builds on. Relations such as inputPT,
   * callPT and outgoingPT are used below without being declared in this class.
   */
  override val baseAnalysis: KClass<SummaryMayExtension> = SummaryMayExtension::class

  override val input : List<RmlRelationDeclaration> by Declarations(CallsMayExtensionInputDecl)
  override val output: List<RmlRelationDeclaration> by Declarations(CallsMayOutputDeclarations)
  override val summary        : List<RmlRelationDeclaration> by Declarations(CallsMaySummaryDeclarations)
  override val forSecondPass  : List<RmlRelationDeclaration> by Declarations(CallsMayForSecondPassDeclarations)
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

  override val init           : RmlStatementBlock by Program(CallsMayExtensionInit)
  /**
   * These relations are named for the fixed-point loop. virtualDispatchFilter appears both here
   * and in temp.
   */
  override val loopRelations  : List<RmlRelationDeclaration> by Declarations {
    +callPT
    +substitutePlaceholders
    +virtualDispatchFilter
    +CallArgumentPT
    +ArgumentPT
  }
  override val updatePointsTo : RmlStatementBlock by Program {
    // Rule objects built with this@CallsMayExtension receive this instance, so they can reach its
    // relations. Singleton rules such as CallsMayUpdatePointsToUnite take no argument.
    unite(CallArgumentPT, CallsMayUpdatePointsToUnite)

    unite(ArgumentPT, CallsMayArgumentPTRule(this@CallsMayExtension))

    unite(inputPT, CallsMayInputPTRule(this@CallsMayExtension))

    assign(substitutePlaceholders, PointsToAssign)

    // Fills Pl1 when the first operand c1 is a placeholder. Within the current function m, node n1
    // carries placeholder c1, dependentCondition1 links n1 to the other operand c2, operator p and
    // node n, and binaryExpansion maps n to k and b.
    unite(ComparisonWithPlaceholdersPl1) { k, c1, c2, p, b ->
      exist { m: M, n1: N, n: N ->
        curFunction(m) * placeholderValue(n1, c1) * dependentCondition1(m, n1, c2, p, n) * binaryExpansion(k, n, b)
      }
    }

    // Mirrors Pl1 for a placeholder in the second operand. dependentCondition1 is queried from
    // n2's side, so it yields c1 with operator p2. flippedComparison then relates p2 to the stored
    // p, which keeps the columns in c1, c2 order.
    unite(ComparisonWithPlaceholdersPl2) { k, c1, c2, p, b ->
      exist { m: M, n2: N, n: N, p2: P ->
        curFunction(m) * placeholderValue(n2, c2) * dependentCondition1(m, n2, c1, p2, n) * flippedComparison(p, p2) *
          binaryExpansion(k, n, b)
      }
    }

    unite(ComparisonWithPlaceholdersPlBoth, UpdatePointsToExists)

    unite(ComparisonWithPlaceholders, UpdatePointsToComparison(this@CallsMayExtension))

    assign(AliasingFilter, UpdatePointsToAssign)

    // dependentConditionsFilter is assigned twice in a row, and the rule passed on the next
    // statement runs after this one.
    assign(dependentConditionsFilter, AssignDisableSemiNaive(this@CallsMayExtension))

    assign(dependentConditionsFilter, CallsMayDependentConditionsFilterRule(this@CallsMayExtension))

    assign(virtualDispatchFilter, CallsMayVirtualDispatchFilterRule(this@CallsMayExtension))

    assign(callContext, CallsMayCallContextRule(this@CallsMayExtension))

    assign(callPT, CallsMayCallPTRule)

    unite(outgoingPT, CallsMayOutgoingPTFromCallRule(this@CallsMayExtension))

    unite(outgoingPT, CallsMayOutgoingPTModifiedGlobalsRule)
  }
  /**
   * Each assign writes one result relation. None of these seven relations is declared in this class.
   */
  override val evaluateResults: RmlStatementBlock by Program {
    // A tuple (m, k, v, c) requires a global v whose value c leaves some exit statement of the
    // current function, where that exit is reached under k.
    assign(modifiedGlobalsPT) { m, k, v, c ->
      curFunction(m) * globalVar(v) * exist { s: S -> exitStmt(m, s) * reached(s, k) * outgoingPT(s, k, v, c) }
    }
    // Collects returned values c under k from reached statements, with the three return forms
    // joined by +. A constant return supplies c directly, a variable return takes the incomingPT
    // value of that variable at s, and an expression return contributes only unknownConst.
    unite(functionResultPT) { m, k, c ->
      curFunction(m) * exist { s: S ->
        reached(s, k) * (returnConstStmt(s, c, some) + exist { v: V -> returnVarStmt(s, v, some) * incomingPT(s, k, v, c) } +
          returnExpressionStmt(s, some) * (c equals unknownConst))
      }
    }
    // callContext is also assigned in updatePointsTo. Here it is assigned again in the results
    // program, with a different rule.
    assign(callContext, CallContextLambda)
    assign(mergedCallContext, CurFunctionCallLambda)
    assign(functionArgumentPT, CurFunctionArgumentLambda(this@CallsMayExtension))
    assign(functionInputPT, CallsMayResultsAssign)
    assign(functionReachableExit, CallsMayResultsExitAssign)
  }
  override val initSummaryValue  : RmlStatementBlock by Program(CallsMayExtensionInitSummaryValue)
  override val filterBySummaries : RmlStatementBlock by Program(CallsMayFilterBySummariesProgram)
}
