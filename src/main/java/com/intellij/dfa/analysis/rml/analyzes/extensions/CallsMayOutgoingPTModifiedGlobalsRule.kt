/*
 * Declared as an object because it holds no state, unlike the other rules, which keep a
 * CallsMayExtension. It multiplies reached(s, k1) by an exist whose body is
 * CallsMayOutgoingPTModifiedGlobalsExist.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Reached call statements and the globals their callees may modify.
internal object CallsMayOutgoingPTModifiedGlobalsRule : Function5<ExpressionBuilder, S, K, V, C, RmlRelationExpression> {

    override fun invoke(unite: ExpressionBuilder, s: S, k1: K, v: V, c: C): RmlRelationExpression {
        return with(unite) {
            // Only m, k2 and c1 are bound inside exist, so the result ranges over s, k1, v and c.
            reached(s, k1) * exist(
                CallsMayOutgoingPTModifiedGlobalsExist(
                    unite,
                    s,
                    k1,
                    v,
                    c
                )
            )
        }
    }
}
