/*
 * Innermost body of the ImpliesBody rule: for a B and two C values supplied by the enclosing
 * exist, it multiplies four terms. Two inputPT lookups share statement, firstContext and method,
 * pairing firstNode with c1 and secondNode with c2; binaryExpansion ties b to secondContext and
 * node; the comparison relates c1, c2, the captured point and b.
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

internal class ImpliesExistsBody(
    private val builder: ExpressionBuilder,
    private val statement: S,
    private val firstContext: K,
    private val method: M,
    private val firstNode: N,
    private val secondNode: N,
    private val secondContext: K,
    private val node: N,
    private val owner: CallsMayExtension,
    private val point: P
) : (B, C, C) -> RmlRelationExpression {
    /**
     * Unlike AssignExistsBody, both C values passed to the comparison come from this quantifier,
     * and no C from the caller is captured.
     */
    override fun invoke(b: B, c1: C, c2: C): RmlRelationExpression {
        return with(builder) {
            // Both inputPT calls use firstContext, while secondContext appears only in
            // binaryExpansion.
            inputPT(
                statement, firstContext, method, firstNode, c1
            ) *
                inputPT(
                    statement, firstContext, method, secondNode, c2
                ) *
                binaryExpansion(
                    secondContext, node, b
                ) *
                owner.ComparisonWithPlaceholders(
                    firstContext,
                    c1,
                    c2,
                    point,
                    b
                )
        }
    }
}
