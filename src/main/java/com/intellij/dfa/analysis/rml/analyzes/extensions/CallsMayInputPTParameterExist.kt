/*
 * Supplies the body for the parameter exist in CallsMayInputPTRule; the bound variable p has type
 * N, the same type as the captured n.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.dependentParameter
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Parameter branch of CallsMayInputPTRule. p is bound by the enclosing exist.
 */
internal class CallsMayInputPTParameterExist constructor(
    private val unite: ExpressionBuilder,
    private val m: M,
    private val n: N,
    private val callsMayExtension: CallsMayExtension,
    private val s: S,
    private val k: K,
    private val c: C,
) : Function1<N, RmlRelationExpression> {

    override fun invoke(p: N): RmlRelationExpression {
        return with(unite) {
            // p joins both factors: dependentParameter(m, p, n) relates p to n, and ArgumentPT(s,
            // k, m, p, c) is taken for that p, so c reaches n only through a matching parameter at
            // statement s.
            dependentParameter(m, p, n) * callsMayExtension.ArgumentPT(s, k, m, p, c)
        }
    }
}
