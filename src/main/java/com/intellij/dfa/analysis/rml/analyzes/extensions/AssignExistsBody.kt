/*
 * Innermost body of the assignment rule: for a B and a C supplied by the enclosing exist, it
 * multiplies three terms built from values captured by AssignImpliesBody. The firstContext and
 * firstNode pair feeds inputPT, the secondContext and secondNode pair feeds binaryExpansion, and
 * the comparison term sits between them.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.binaryExpansion
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class AssignExistsBody(
    private val builder: ExpressionBuilder,
    private val statement: S,
    private val firstContext: K,
    private val method: M,
    private val firstNode: N,
    private val owner: CallsMayExtension,
    private val context: C,
    private val point: P,
    private val secondContext: K,
    private val secondNode: N
) : (B, C) -> RmlRelationExpression {
    /**
     * other is the C introduced by this quantifier, separate from the captured context, which came
     * from the outer forAll; ComparisonWithPlaceholders receives both.
     */
    override fun invoke(b: B, other: C): RmlRelationExpression {
        return with(builder) {
            // b occurs in the comparison and in binaryExpansion, and other in inputPT and the
            // comparison, so these shared values are what connect the three factors.
            inputPT(
                statement,
                firstContext,
                method,
                firstNode,
                other
            ) *
                owner.ComparisonWithPlaceholders(
                    firstContext,
                    other,
                    context,
                    point,
                    b
                ) *

                binaryExpansion(
                    secondContext,
                    secondNode,
                    b
                )
        }
    }
}
