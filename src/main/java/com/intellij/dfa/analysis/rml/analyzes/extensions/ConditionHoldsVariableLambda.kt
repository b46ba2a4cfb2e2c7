/*
 * Forms the middle step of the condition-holds chain: it is invoked with x, y, case and point, and
 * it passes these, together with its captured values, to ConditionHoldsNodeLambda inside
 * builder.exist.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.outgoingMustAliased
import com.intellij.dfa.analysis.rml.analyzes.conditionVar2
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ConditionHoldsVariableLambda(
    private val builder: ExpressionBuilder,
    private val method: O,
    private val expr: S,
    private val h1: K,
    private val havePlaceholder: B
) : (V, V, B, P) -> RmlRelationExpression {
    override fun invoke(x: V, y: V, case: B, point: P): RmlRelationExpression {
        return with(builder) {
            // conditionVar2 relates method and case to the pair x, y at point; the not(...) factor
            // negates the product of outgoingMustAliased for expr, x and y with the test that
            // point equals the "==" constant.
            builder.invoke(conditionVar2, method, case, x, y, point) *
                    builder.not(builder(outgoingMustAliased, expr, x, y) * (point equals builder.const<P>("=="))) *
                    builder.exist(ConditionHoldsNodeLambda(builder, point, h1, expr, y, x, havePlaceholder, case))
        }
    }
}
