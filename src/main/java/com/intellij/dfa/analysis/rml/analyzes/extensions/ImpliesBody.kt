/*
 * Builds, for two N values, a third N and a P, an implication whose premise is dependentCondition2
 * and whose conclusion is an exist over ImpliesExistsBody. Unlike AssignImpliesBody it takes no C,
 * so both C values are introduced inside the exist together with B.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ImpliesBody(
    private val builder: ExpressionBuilder,
    private val method: M,
    private val statement: S,
    private val firstContext: K,
    private val secondContext: K,
    private val owner: CallsMayExtension
) : (N, N, N, P) -> RmlRelationExpression {

    override fun invoke(n1: N, n2: N, n: N, p: P): RmlRelationExpression {
        return with(builder) {
            // dependentCondition2 takes n1, n2, p, n in that order; in the body n1 and n2 each get
            // their own inputPT term, n goes to binaryExpansion with secondContext, and p reaches
            // ComparisonWithPlaceholders.
            dependentCondition2(
                method, n1, n2, p, n
            ).implies(
                builder.exist(
                    ImpliesExistsBody(
                        builder,
                        statement,
                        firstContext,
                        method,
                        n1,
                        n2,
                        secondContext,
                        n,
                        owner,
                        p
                    )
                )
            )
        }
    }
}
