/*
 * For a given p3, requires orderedDependentConditions2 over v2, v1, p3 and n2, with v2 first. p3
 * must also be the flipped comparison of p2. Only p3 varies, and the other values are fixed per
 * instance.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UniteFlippedRule(val builder: ExpressionBuilder, val v2: N, val v1: N, val n2: N, val p2: P): (P) -> RmlRelationExpression {
    override fun invoke(p3: P) = with(builder) {
            orderedDependentConditions2(v2, v1, p3, n2) * InputRelationsPredefined.flippedComparison(p3, p2)
    }
}
