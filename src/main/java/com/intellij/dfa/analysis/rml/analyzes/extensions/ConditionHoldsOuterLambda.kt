/*
 * Starts the condition-holds chain as a stateless singleton: it takes the builder and the
 * arguments on each call and wraps a ConditionHoldsVariableLambda built from them in
 * builder.exist. Its parameter list has the same shape as the arguments given to
 * DependentConditionHolds in ConditionHoldsDependentLambda.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object ConditionHoldsOuterLambda :
    (ExpressionBuilder, S, K, O, B) -> RmlRelationExpression {
    override fun invoke(
        builder: ExpressionBuilder,
        expr: S,
        h1: K,
        method: O,
        havePlaceholder: B
    ): RmlRelationExpression {
        return builder.exist(ConditionHoldsVariableLambda(builder, method, expr, h1, havePlaceholder))
    }
}
