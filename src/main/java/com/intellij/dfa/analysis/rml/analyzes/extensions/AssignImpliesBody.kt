/*
 * Middle step of the assignment rule: given two N values, a C and a P, it builds an implication
 * whose premise is dependentCondition1 and whose conclusion is an exist over AssignExistsBody. The
 * values received here are captured in that body, so the B and C it takes are combined with them.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class AssignImpliesBody(
    private val builder: ExpressionBuilder,
    private val method: M,
    private val statement: S,
    private val firstContext: K,
    private val owner: CallsMayExtension,
    private val secondContext: K
) : (N, N, C, P) -> RmlRelationExpression {

    override fun invoke(n1: N, n2: N, c: C, p: P): RmlRelationExpression {
        return with(builder) {
            // n1 becomes firstNode, used with inputPT, and n2 becomes secondNode, used with
            // binaryExpansion; c and p become the context and point given to
            // ComparisonWithPlaceholders, while dependentCondition1 takes them in the order
            // method, n1, c, p, n2.
            dependentCondition1(method, n1, c, p, n2).implies(
                builder.exist(
                    AssignExistsBody(
                        builder,
                        statement,
                        firstContext,
                        method,
                        n1,
                        owner,
                        c,
                        p,
                        secondContext,
                        n2
                    )
                )
            )
        }
    }
}
