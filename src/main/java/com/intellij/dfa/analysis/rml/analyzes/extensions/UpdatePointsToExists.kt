/*
 * Produces the comparison update as an existential over UpdatePointsToExistsBody, which receives
 * every parameter except the builder.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object UpdatePointsToExists : (
    ExpressionBuilder, K, C, C, P, B
) -> RmlRelationExpression {
    /**
     * The body takes its arguments in the order p, k, b, c1, c2, which differs from this method's
     * parameter order.
     */
    override operator fun invoke(
        builder: ExpressionBuilder,
        k: K, c1: C, c2: C, p: P,
        b: B
    ): RmlRelationExpression = builder.exist(UpdatePointsToExistsBody(builder, p, k, b, c1, c2))
}
