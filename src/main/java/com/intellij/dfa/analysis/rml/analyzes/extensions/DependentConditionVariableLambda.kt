/*
 * Forms the innermost step of the dependent-condition chain: it is invoked once per x, and every
 * other value comes from DependentConditionPlaceholderLambda.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.conditionVar1
import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.statementWithCondition
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class DependentConditionVariableLambda(
    private val builder: ExpressionBuilder,
    private val expr: S,
    private val method: O,
    private val havePlaceholder: B,
    private val node: C,
    private val point: P,
    private val h2: C
) :
    (V) -> RmlRelationExpression {
    override fun invoke(x: V): RmlRelationExpression {
        return with(builder) {
            // The three factors share arguments: statementWithCondition and conditionVar1 both use
            // method, conditionVar1 and incomingPT both use x, and expr reaches both
            // statementWithCondition and incomingPT. This makes x the value that connects
            // conditionVar1 to incomingPT with h2.
            builder(statementWithCondition, expr, method) *
                    builder.invoke(conditionVar1, method, havePlaceholder, x, node, point) *
                    builder.invoke(incomingPT, expr, builder.some, x, h2)
        }
    }

}
