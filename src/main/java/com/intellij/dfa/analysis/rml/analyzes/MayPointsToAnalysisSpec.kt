package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation4
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation5
import com.intellij.dfa.analysis.rml.rml.unknownConst

// The relations of the may points-to analysis.

/** statement s is reached in context k */
val reached = RmlRelation2<S, K>("Reached")

/** on entry to s, in context k, v may hold c */
val incomingPT = RmlRelation4<S, K, V, C>("IncomingPT")

/** after s, in context k, v may hold c */
val outgoingPT = RmlRelation4<S, K, V, C>("OutgoingPT")

/** s is entered only where v was found equal to c */
val equalityToConstNode = RmlRelation3<S, V, C>("EqualityToConstNode")

/** s is entered only where v was found not equal to c */
val nonEqualityToConstNode = RmlRelation3<S, V, C>("NonEqualityToConstNode")

/** v may hold c on entry to s, as far as the comparisons before s tell */
val equalityToConstFilter = RmlRelation3<S, V, C>("EqualityToConstFilter")

/** v may hold c after s */
val outgoingPTFilter = RmlRelation3<S, V, C>("OutgoingPTFilter")

/** at s, in context k, condition o may evaluate to b */
val conditionHolds = RmlRelation4<S, K, O, B>("ConditionHolds")

/** condition o, evaluating to b, is a not-null check */
val notNullCheckCondition = RmlRelation2<O, B>("NotNullCheckCondition")

/** the contexts the loop follows conditional jumps in */
val curContextFilter = RmlRelation1<K>("CurContextFilter")

/** the read o of v may see v not initialized */
val notInitializedVarUsage = RmlRelation2<O, V>("NotInitializedVarUsage")

/** v may hold a null pointer at s */
val nullablePointer = RmlRelation2<S, V>("NullablePointer")

/** the value that stands for any unknown value */
val unknownConst = RmlRelation1<C>("UnknownConst")

/** c1 p c2 holds */
val comparison = RmlRelation3<C, C, P>("Comparison")

val comparisonBool = RmlRelation4<C, C, P, B>("ComparisonBool")

val comparisonBool2 = RmlRelation5<C, C, P, B, B>("ComparisonBool2")

/**
 * The body of finishProgram's exist: some statement s reads v at o while v may still hold the
 * not-initialized constant on entry to s.
 */
fun ExpressionBuilder.notInitializedVarExist(v: V, o: O): (S) -> RmlRelationExpression = { s: S ->
  InputRelations.read(s, v, o) * incomingPT(s, some, v, const<C>(DfaConstants.notInitializedConst))
}

/**
 * May points-to, flow- and context-sensitive, built from its pieces: InitStatementBlock,
 * LoopReachedRule and UniteExistRule, the filters, branchCondition, unitedCondition,
 * nullableLoopCondition and finishProgram. Extensions add to the hooks of MayPointsToExtensionApi.
 */
class MayPointsToAnalysis : MayPointsToExtensionApi(), DfaAnalysisSpecification {
  override val input by Declarations {
    MayPointsToAnalysisInputDeclarations(this)
    +InputRelations.assignmentFromExpression
  }

  override val output by Declarations(MayPointsToAnalysisOutputDeclarations)

  override val temp by Declarations {
    +nonEqualityToConstNode
    +notNullCheckCondition
    +curContextFilter
    +cumulativeReached
    +extraFilter
    +unknownCondition
    +conditionVar1
    +conditionVar2
  }

  override val init by Program {
    InitStatementBlock(this)
    assign(equalityToConstNode) { s, v, c -> MayPointsToConstComparisonFilter(this, s, v, c, const<P>("==")) }
    assign(nonEqualityToConstNode) { s, v, c -> MayPointsToConstComparisonFilter(this, s, v, c, const<P>("!=")) }
    assign(equalityToConstFilter) { s, v, c -> !nonEqualityToConstNode(s, v, c) }
    assign(outgoingPTFilter) { s, v, c -> MayPointsToOutgoingPTFilter(this, s, v, c) }
    assign(curContextFilter) { k -> Any(k) }
    incrementalize(listOf(nullablePointer), nullableLoopCondition)
    assign(notNullCheckCondition, branchCondition)
  }

  override val loopRelations by Declarations {
    +reached
    +incomingPT
    +outgoingPT
    +conditionHolds
  }

  override val program by Program {
    call(init)
    // Each pass updates conditions before points-to, so updatePointsTo sees the conditionHolds
    // facts from the same pass.
    incrementalize(loopRelations.map { it.relation }) {
      call(updateConditions)
      call(updatePointsTo)
    }
    call(finish)
  }

  override val updateConditions by Program {
    // Constant conditions, not-null checks and unsupported conditions; any other condition of a
    // reached statement may take both outcomes.
    unite(conditionHolds, unitedCondition)
    unite(conditionHolds) { s, k, o, b ->
      reached(s, k) * statementWithCondition(s, o) * !exist { b2: B -> unitedCondition(s, k, o, b2) } * Any(b)
    }
  }

  override val updatePointsTo by Program {
    unite(reached, LoopReachedRule)
    unite(reached, UniteExistRule)
    // the statements reached so far, in any iteration (the heap flows in along their jumps)
    unite(cumulativeReached) { s, k -> reached(s, k) }

    unite(incomingPT) { s, k, v, c ->
      equalityToConstFilter(s, v, c) * exist { prev: S -> reached(prev, k) * jump(prev, s) * outgoingPT(prev, k, v, c) }
    }

    // A written variable takes the assigned value: a constant, another variable's values, or the
    // unknown value for expressions, invalidated and uncontrolled variables.
    unite(outgoingPT) { s, k, v, c ->
      reached(s, k) * outgoingPTFilter(s, v, c) * (
        incomingPT(s, k, v, c) * (!assigned(s, v) + InputRelations.notKillingAssignmentStmt(s, v)) +
          InputRelations.assignmentFromConstant(s, v, c) +
          exist { v2: V -> InputRelations.assignmentFromVar(s, v, v2) * incomingPT(s, k, v2, c) } +
          (InputRelations.assignmentFromExpression(s, v) + varInvalidation(s, v) + uncontrolledVar(s, v)) * (c equals unknownConst)
        )
    }
  }

  override val finish by Program(finishProgram)
}
