/*
 * Turns the builder and the fixed s, k, o and b into one relation expression by existentially
 * quantifying ConditionHoldsRelation over N, B, C and P.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object ConditionHoldsUnite : (ExpressionBuilder, S, K, O, B) -> RmlRelationExpression {
    override fun invoke(unite: ExpressionBuilder,
                        s: S,
                        k: K,
                        o: O,
                        b: B): RmlRelationExpression {
        // The quantified variables become n1, b2, c and p in ConditionHoldsRelation.invoke.
        return unite.exist(ConditionHoldsRelation(unite, o, s, k, b))
    }
}
