/*
 * Builds one relation expression for a statement by multiplying the statementWithCondition term
 * for expr and method with a sum of three terms. Because the class implements the five-argument
 * function type, an instance can be passed and called wherever such a function is expected, and it
 * works through the builder it receives on each call.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.statementWithCondition
import com.intellij.dfa.analysis.rml.analyzes.unknownCondition
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ConditionHoldsDependentLambda(val conditionsExtension: ConditionsExtension) :
    (ExpressionBuilder, S, K, O, B) -> RmlRelationExpression {
    override fun invoke(
        builder: ExpressionBuilder,
        expr: S,
        h1: K,
        method: O,
        havePlaceholder: B
    ): RmlRelationExpression {
        return with(builder) {
            // Only DependentConditionHolds gets h1 and havePlaceholder; the overflow term and the
            // unknownCondition term use method alone, so they stay the same when the other
            // arguments change.
            builder(statementWithCondition, expr, method) *
                    (
                            builder(conditionsExtension.DependentConditionHolds, expr, h1, method, havePlaceholder) +
                                    builder(conditionsExtension.OverflownDependentConditions, method) +
                                    builder(unknownCondition, method)
                            )
        }
    }
}
