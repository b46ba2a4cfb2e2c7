/*
 * Builds a relation over s, m, k1, k2 and b that holds where b comes from binaryExpansion of k2
 * and the aliasing-context constant, and b equals whether two distinct may-be-aliased variables of
 * m point, under s and k1, to c1 and c2 satisfying aliasingConsts. The whole expression is built
 * inside disableSemiNaive.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.binaryExpansion
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Stateless singleton that can be passed wherever a function value is expected. k1 drives the
 * points-to and aliasingConsts lookups, while k2 only feeds binaryExpansion.
 */
internal object UpdatePointsToAssign : (ExpressionBuilder, S, M, K, K) -> RmlRelationExpression {
    override operator fun invoke(
        builder: ExpressionBuilder, s: S, m: M,
        k1: K, k2: K
    ): RmlRelationExpression =
        builder.disableSemiNaive {
            // Only b is hidden here, and c1, c2, n1 and n2 are bound inside the inner existential.
            // Example: if n1 and n2 differ, both may be aliased, and aliasingConsts(k1, c1, c2)
            // holds for their targets, then b must take the inner expression's true value. The n1
            // != n2 test stops one variable being paired with itself.
            builder.exist { b: B ->
                builder.times(
                    builder.invoke(
                        binaryExpansion,
                        k2,
                        builder.const<N>(DfaConstants.aliasingContext),
                        b
                    ),
                    builder.equivalent(
                        b,
                        builder.exist { c1: C, c2: C, n1: N, n2: N ->
                            builder.times(
                                builder.times(
                                    builder.times(
                                        builder.times(
                                            builder.invoke(inputPT, s, k1, m, n1, c1),
                                            builder.invoke(inputVarMayBeAliased, m, n1)
                                        ),
                                        builder.invoke(inputPT, s, k1, m, n2, c2)
                                    ),
                                    builder.invoke(inputVarMayBeAliased, m, n2)
                                ),
                                builder.not(RmlVariableComparisonExpr(n1.argument, n2.argument, AttributeBinOp.EQ))
                            ).let { builder.times(it, builder.invoke(aliasingConsts, k1, c1, c2)) }
                        }
                    )
                )
            }
        }
}
