/*
 * Captures every value of CallsMayArgumentPTRule except o, so that exist can call invoke with each
 * o it binds and the instance works as a closure over the rule's values.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Argument points-to at s for one call expression o of m. o is bound by the exist in
 * CallsMayArgumentPTRule.
 */
internal class CallsMayArgumentPTExist constructor(
    private val unite: ExpressionBuilder,
    private val s: S,
    private val m: M,
    private val callsMayExtension: CallsMayExtension,
    private val k: K,
    private val n: N,
    private val c: C,
) : Function1<O, RmlRelationExpression> {

    override fun invoke(o: O): RmlRelationExpression {
        return with(unite) {
            // The same o appears in both factors, so a CallArgumentPT term counts only for an o
            // that callExpression ties to statement s and callee m; the * operator comes from
            // unite, which is why the body runs inside with(unite).
            InputRelations.callExpression(s, m, o) * callsMayExtension.CallArgumentPT(s, k, o, n, c)
        }
    }
}
