/*
 * Supplies the body for the global-variable exist in CallsMayInputPTRule, holding the rule's m, n,
 * s, k and c and taking v from exist.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.dependentGlobalVar
import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Global-variable branch of CallsMayInputPTRule. v is bound by the enclosing exist.
 */
internal class CallsMayInputPTGlobalVarExist constructor(
    private val unite: ExpressionBuilder,
    private val m: M,
    private val n: N,
    private val s: S,
    private val k: K,
    private val c: C,
) : Function1<V, RmlRelationExpression> {

    override fun invoke(v: V): RmlRelationExpression {
        return with(unite) {
            // v links both factors: dependentGlobalVar(m, v, n) selects the variables, and
            // incomingPT(s, k, v, c) is read for that same v, so a c contributes only through a
            // global that n depends on.
            dependentGlobalVar(m, v, n) * incomingPT(s, k, v, c)
        }
    }
}
