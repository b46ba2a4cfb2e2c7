package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

// The relations PreludeAnalysis computes from the control-flow graph and the IR of a function.

/** control goes from the first statement to the second */
val jump = RmlRelation2<S, S>("Jump")

/** statement s belongs to function m */
val functionStatement = RmlRelation2<M, S>("FunctionStatement")

/** s writes v */
val assigned = RmlRelation2<S, V>("Assigned")

/** the value v has on entry to s is used at s or later */
val valueUsed = RmlRelation2<S, V>("ValueUsed")

/** s checks condition o, by a conditional jump or an assertion */
val statementWithCondition = RmlRelation2<S, O>("StatementWithCondition")

val possibleValues = RmlRelation1<C>("PossibleValues")

val varPossibleValues = RmlRelation2<V, C>("VarPossibleValues")

/** the values v may hold at the start statement s */
val startVarValues = RmlRelation3<S, V, C>("StartVarValues")

val unresolvedCall = RmlRelation2<S, O>("UnresolvedCall")

/** s calls, directly or not, a function that is not resolved */
val unresolvedCallTransitive = RmlRelation1<S>("UnresolvedCallTransitive")

/** v depends on the entry value numbered n */
val dependentVar = RmlRelation2<V, N>("DependentVar")

val returnStmt = RmlRelation1<S>("ReturnStmt")

/** function m calls, at o, a function not processed yet */
val recursiveCall = RmlRelation2<M, O>("RecursiveCall")

val firstPassProcessedFunction = RmlRelation1<M>("FirstPassProcessedFunction")

val assignedGlobal = RmlRelation2<M, V>("AssignedGlobal")

val dependentGlobalVar = RmlRelation3<M, V, N>("DependentGlobalVar")

/** parameter p of m depends on the entry value numbered n */
val dependentParameter = RmlRelation3<M, N, N>("DependentParameter")

val notNullParameter = RmlRelation2<M, N>("NotNullParameter")

/** a global that some function assigns */
val assignedGlobalAny = RmlRelation1<V>("AssignedGlobalAny")

/** the values any global may hold */
val globalPossibleValues = RmlRelation1<C>("GlobalPossibleValues")

/**
 * The control-flow part of the prelude: jumps, the statements of the function, the statements
 * with conditions and the return statements.
 */
val processCfgLambda: StatementBlockBuilder.() -> Unit = {
  assign(jump) { s1, s2 -> InputRelations.unconditionalJump(s1, s2) + InputRelations.conditionalJump(s1, s2, some, some) }

  assign(functionStatement) { m, s ->
    InputRelations.curFunction(m) * (InputRelations.startStmt(some, s) + jump(some, s) + jump(s, some))
  }

  assign(statementWithCondition) { s, o -> InputRelations.conditionalJump(s, some, o, some) + InputRelations.assert(s, o) }

  assign(returnStmt) { s -> ReturnStatementExists(this)(s) }
}
