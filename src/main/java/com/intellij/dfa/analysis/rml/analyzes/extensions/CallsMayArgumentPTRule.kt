/*
 * Builds argument points-to for call statements by multiplying reached(s, k) with an exist whose
 * body is a CallsMayArgumentPTExist. The rule's only state is the extension; each invoke builds a
 * fresh exist body from that call's unite, s, k, m, n and c.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Points-to of the arguments passed to m at a reached call statement.
internal class CallsMayArgumentPTRule(
    private val callsMayExtension: CallsMayExtension,
) : Function6<ExpressionBuilder, S, K, M, N, C, RmlRelationExpression> {

    override fun invoke(unite: ExpressionBuilder, s: S, k: K, m: M, n: N, c: C): RmlRelationExpression {
        return with(unite) {
            // o stays local to the exist, so the result ranges only over s, k, m, n and c.
            reached(s, k) * exist(
                CallsMayArgumentPTExist(
                    unite,
                    s,
                    m,
                    callsMayExtension,
                    k,
                    n,
                    c
                )
            )
        }
    }
}
