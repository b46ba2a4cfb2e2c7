/*
 * Forms the body that ConditionHoldsUnite quantifies. For fixed n1, b2, c and p, it conjoins an
 * existential over V and C with an existential over N.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ConditionHoldsRelation(private val unite: ExpressionBuilder, private val o: O, private val s: S, private val k: K, private val b: B) :
        (N, B, C, P) -> RmlRelationExpression {
    override fun invoke(n1: N, b2: B, c: C, p: P): RmlRelationExpression = with(unite) {
        // Both sides receive the same n1, c, p and b2, so one binding must satisfy both
        // subformulas. The constructor's b reaches only the second side, where it is compared with
        // b2.
        exist(ConditionVariableRelation(unite, o, b2, c, p, s, k, n1)) *
                exist(DependentConditionRelation(unite, n1, c, p, k, b, b2))
    }
}
