/*
 * Supplies the statement-quantified body for CallsMayResultsAssign. It captures every free
 * parameter except the statement, which exist provides.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Joins the call context at statement s with the input points-to facts at the same statement.
internal class CallsMayResultsCallContext(
    private val assign: ExpressionBuilder,
    private val k1: K, private val m2: M, private val k2: K,
    private val n: N, private val c: C
) : (S) -> RmlRelationExpression {
    /**
     * k1 and m2 appear in both factors, so the product constrains them together. n and c reach
     * only inputPT, and k2 reaches only callContext.
     */
    override fun invoke(s: S): RmlRelationExpression = with(assign) {
        callContext(s, k1, m2, k2) * inputPT(s, k1, m2, n, c)
    }
}
