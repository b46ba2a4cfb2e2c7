/*
 * Forms the second step of the dependent-condition chain. For each expr and h2, it requires
 * placeholderValue between node and h2 and negates unknownCondition for method. It then hands expr
 * and h2, with its captured values, to DependentConditionVariableLambda inside builder.exist.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.unknownCondition
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class DependentConditionPlaceholderLambda(
    private val builder: ExpressionBuilder,
    private val node: N,
    private val method: O,
    private val havePlaceholder: B,
    private val node1: C,
    private val point: P
) : (S, C) -> RmlRelationExpression {
    override fun invoke(expr: S, h2: C): RmlRelationExpression {
        return with(builder) {
            // The same h2 goes to placeholderValue and to the inner lambda, where it reaches
            // incomingPT, so both terms refer to one value; node1 becomes the inner lambda's node
            // argument, while node is used only in this step.
            builder(InputRelationsPredefined.placeholderValue, node, h2) * !builder(unknownCondition, method) *
                    builder.exist(
                        DependentConditionVariableLambda(
                            builder,
                            expr,
                            method,
                            havePlaceholder,
                            node1,
                            point,
                            h2
                        )
                    )
        }
    }
}
