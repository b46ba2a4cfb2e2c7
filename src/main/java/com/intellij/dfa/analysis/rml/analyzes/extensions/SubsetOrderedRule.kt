/*
 * Middle layer under SubsetRule, quantified by exist over v, c1 and p1. It ties these to n1, needs
 * an O cleanly linked to n1, and then passes v, c1, p1, n2, b1 and b2 on to SubsetComparisonRule.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class SubsetOrderedRule(val builder: ExpressionBuilder,
                                val n1: N,
                                val ext: ConditionsExtension,
                                val n2: N,
                                val b1: B,
                                val b2: B): (N, C, P) -> RmlRelationExpression {
    override fun invoke(v: N, c1: C, p1: P) = with(builder) {
        // The same v goes into orderedDependentConditions1 here with n1 and inside
        // SubsetComparisonRule with n2, so both numbers must share that v.
        orderedDependentConditions1(v, c1, p1, n1) * exist(SubsetCleanConditionRule(this, ext, n1)) * exist(SubsetComparisonRule(this, v, n2, p1, b1, b2, c1, ext))
    }
}
