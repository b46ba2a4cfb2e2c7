/*
 * Body over C that holds for a c satisfying both outgoingPT with v2 and placeholderValue with n2.
 * It mirrors OutgoingPlaceholderV1, with v2 and n2 in place of v1 and n1.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.outgoingPT
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 *     \exist c ∊ C.
 *              outgoingPT(s, k, v_2, c) ∧ placeholderValue(n_2, c)
 */
internal class OutgoingPlaceholderV2(private val unite: ExpressionBuilder, private val s: S, private val k: K, private val v2: V, private val n2: N) :
    (C) -> RmlRelationExpression {
    /**
     * The one c must satisfy both atoms. If placeholderValue(n2, ·) holds at c_a and c_b but
     * outgoingPT(s, k, v2, ·) holds only at c_a, then only c_a satisfies the body.
     */
    override fun invoke(c: C): RmlRelationExpression = with(unite) { outgoingPT(s, k, v2, c) * InputRelationsPredefined.placeholderValue(n2, c) }
}
