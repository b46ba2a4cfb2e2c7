/*
 * Builds the rule by multiplying reached(s, k) with an exist over call expressions whose body is
 * CallsMayOutgoingPTFromCallExist. That body gets every value of the rule, so only o is left for
 * exist to bind, and the result ranges over s, k, v and c.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Reached statements whose variable gets its value from some call.
internal class CallsMayOutgoingPTFromCallRule(
    private val callsMayExtension: CallsMayExtension,
) : Function5<ExpressionBuilder, S, K, V, C, RmlRelationExpression> {

    override fun invoke(unite: ExpressionBuilder, s: S, k: K, v: V, c: C): RmlRelationExpression {
        return with(unite) {
            // The extension is passed through to the exist body, which is the only place that uses
            // it.
            reached(s, k) * exist(
                CallsMayOutgoingPTFromCallExist(
                    unite,
                    s,
                    v,
                    c,
                    callsMayExtension,
                    k
                )
            )
        }
    }
}
