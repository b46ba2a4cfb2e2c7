/*
 * Builds, for a statement s, callContext(s, k1, m2, k2) * InputRelations.callExpression(s, m2,
 * some). CurFunctionCallLambda passes an instance to exist, which quantifies over s.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// there is an expression call of m2 which induces reached context k2
internal class CallExpressionLambda(
    private val builder: ExpressionBuilder, private val k1: K, private val m2: M, private val k2: K
) : (S) -> RmlRelationExpression {
    /**
     * Only s changes between calls; the builder, k1, m2 and k2 are fixed when the instance is
     * built.
     */
    override fun invoke(s: S) =
        with(builder) {
            // m2 appears in both factors, so the call expression at s must name the same m2 as
            // callContext.
            callContext(s, k1, m2, k2) * InputRelations.callExpression(
                s, m2, some
            )
        }
}
