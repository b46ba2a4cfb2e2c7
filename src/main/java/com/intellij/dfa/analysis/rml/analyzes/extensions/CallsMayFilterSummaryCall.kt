/*
 * Serves as the body of the existential over C in CallsMayFilterSummaryAssign.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Extensible

internal class CallsMayFilterSummaryCall(
    private val assign: ExpressionBuilder, private val m: M, private val k: K
) : (C) -> RmlRelationExpression {
    /**
     * Holding assign, m and k lets exist supply only c0. The result is functionResultPT(m, k, c0)
     * times Extensible(c0).
     */
    override fun invoke(c0: C): RmlRelationExpression = with(assign) {
        functionResultPT(m, k, c0) * Extensible(c0)
    }
}
