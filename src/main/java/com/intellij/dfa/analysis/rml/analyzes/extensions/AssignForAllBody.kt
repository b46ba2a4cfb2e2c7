/*
 * Zero-argument step of the assignment rule: on invoke it passes a new AssignImpliesBody, carrying
 * the same six captured values, to the builder's forAll and returns the result for
 * AssignDisableSemiNaive to wrap.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class AssignForAllBody(
    private val builder: ExpressionBuilder,
    private val method: M,
    private val statement: S,
    private val firstContext: K,
    private val owner: CallsMayExtension,
    private val secondContext: K
) : () -> RmlRelationExpression {

    /**
     * A fresh AssignImpliesBody is built on each call; its invoke takes N, N, C and P, which are
     * left for forAll to supply.
     */
    override fun invoke(): RmlRelationExpression {
        return builder.forAll(
            AssignImpliesBody(
                builder,
                method,
                statement,
                firstContext,
                owner,
                secondContext
            )
        )
    }
}
