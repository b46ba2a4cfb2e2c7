/*
 * Builds, for a statement s, an expression that joins exitStmt(m, s), reached(s, k) and
 * outgoingPT(s, k, v, c), with m, k, v and c fixed at construction. AssignedGlobalLambda wraps an
 * instance in exist, so s is quantified and only m, k, v and c stay free.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.outgoingPT
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// exit statement is reachable under a method context and has outgoing pt fact
internal class ExitReachedOutgoingLambda(
    private val builder: ExpressionBuilder,
    private val m: M,
    private val k: K,
    private val v: V,
    private val c: C
) : (S) -> RmlRelationExpression {
    override fun invoke(s: S) =
        with(builder) {
            // The same k feeds both reached and outgoingPT, and s must also be an exit statement
            // of m.
            InputRelations.exitStmt(m, s) * reached(s, k) * outgoingPT(s, k, v, c)
        }
}
