/*
 * Supplies the existential body over V and C that ConditionHoldsRelation uses, linking
 * conditionVar1 to a placeholder through outgoingPT.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.conditionVar1
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.outgoingPT
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 *     \exist v ∊ V. \exist c_2 ∊ C.
 *              conditionVar1(o, b_2, v, c, p) ∧ outgoingPT(s, k, v, c_2) ∧ placeholderValue(n_1, c_2)
 */
internal class ConditionVariableRelation(private val unite: ExpressionBuilder, private val o: O, private val b2: B, private val c: C, private val p: P, private val s: S, private val k: K, private val n1: N) :
    (V, C) -> RmlRelationExpression {
    /**
     * Shared variables chain the three atoms: v joins conditionVar1 to outgoingPT, and c2 joins
     * outgoingPT to placeholderValue, so only a pair (v, c2) satisfying all three counts. c and p
     * come from the outer binding, and c2 is a separate variable from c, so their values may
     * differ.
     */
    override fun invoke(v: V, c2: C): RmlRelationExpression = with(unite) { conditionVar1(o, b2, v, c, p) * outgoingPT(s, k, v, c2) * InputRelationsPredefined.placeholderValue(n1, c2) }
}
