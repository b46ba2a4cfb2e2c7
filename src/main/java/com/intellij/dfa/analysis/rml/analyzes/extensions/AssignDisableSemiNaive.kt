/*
 * Function object that wraps an AssignForAllBody in the builder's disableSemiNaive call,
 * forwarding S, M and both K arguments unchanged together with the CallsMayExtension captured at
 * construction.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/** Builds the assignment rule with semi-naive evaluation turned off. */
internal class AssignDisableSemiNaive(private val owner: CallsMayExtension) : (
    ExpressionBuilder,
    S, M, K, K
) -> RmlRelationExpression {

    override fun invoke(
        assign: ExpressionBuilder,
        s: S, m: M,
        k1: K, k2: K
    ): RmlRelationExpression {
        // k1 becomes firstContext and k2 becomes secondContext, so swapping them changes which K
        // reaches inputPT and the comparison and which reaches binaryExpansion further down the
        // chain.
        return assign.disableSemiNaive(
            AssignForAllBody(
                builder = assign,
                method = m,
                statement = s,
                firstContext = k1,
                owner = owner,
                secondContext = k2
            )
        )
    }
}
