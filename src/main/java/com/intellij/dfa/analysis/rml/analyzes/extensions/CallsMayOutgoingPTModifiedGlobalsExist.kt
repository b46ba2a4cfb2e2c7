/*
 * Supplies a three-variable exist body for CallsMayOutgoingPTModifiedGlobalsRule, binding m, k2
 * and c1 while keeping s, k1, v and c from the rule.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Globals modified by a callee whose exit is reachable, mapped back to the caller.
internal class CallsMayOutgoingPTModifiedGlobalsExist constructor(
    private val unite: ExpressionBuilder,
    private val s: S,
    private val k1: K,
    private val v: V,
    private val c: C,
) : Function3<M, K, C, RmlRelationExpression> {

    override fun invoke(m: M, k2: K, c1: C): RmlRelationExpression {
        // The factors link through shared variables: callContext ties s and k1 to m and k2,
        // functionReachableExit and modifiedGlobalsPT reuse m and k2, and substitutePlaceholders
        // relates c1 to the rule's c at s.
        return with(unite) {
            ((callContext(s, k1, m, k2) * functionReachableExit(
                m,
                k2
            )) * modifiedGlobalsPT(m, k2, v, c1)) * substitutePlaceholders(s, m, k1, c1, c)
        }
    }
}
