/*
 * Builds a two-factor term for one h2: placeholderValue relating node to h2, multiplied by inputPT
 * over expr, builder.some, method, node1 and h2. Because h2 appears in both factors, it is the
 * value that joins them; all other arguments are fixed when the instance is constructed.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class DependentConditionInputLambda(
    private val builder: ExpressionBuilder,
    private val node: N,
    private val expr: S,
    private val method: M,
    private val node1: N
) : (C) -> RmlRelationExpression {
    override fun invoke(h2: C): RmlRelationExpression {
        return with(builder) {
            builder(InputRelationsPredefined.placeholderValue, node, h2) * builder(inputPT, expr, builder.some, method, node1, h2)
        }
    }
}
