/*
 * Builds input points-to for a call of m by multiplying callExpression(s, m, some) with the sum of
 * two exist terms, one for each source of n. Each exist body is a separate class that holds the
 * rule's values, and only the parameter branch needs the extension.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// At a call of m, n depends either on a global variable or on a parameter of m.
internal class CallsMayInputPTRule(
    private val callsMayExtension: CallsMayExtension,
) : Function6<ExpressionBuilder, S, K, M, N, C, RmlRelationExpression> {

    override fun invoke(unite: ExpressionBuilder, s: S, k: K, m: M, n: N, c: C): RmlRelationExpression {
        return with(unite) {
            // some leaves the call expression unnamed, unlike CallsMayArgumentPTRule, which binds
            // it as o. The parentheses make the product apply to the whole sum, not just to the
            // first exist.
            InputRelations.callExpression(s, m, some) * (exist(
                CallsMayInputPTGlobalVarExist(
                    unite,
                    m,
                    n,
                    s,
                    k,
                    c
                )
            ) + exist(
                CallsMayInputPTParameterExist(
                    unite,
                    m,
                    n,
                    callsMayExtension,
                    s,
                    k,
                    c
                )
            ))
        }
    }
}
