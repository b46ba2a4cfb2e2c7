/*
 * Supplies the inner exist of SubsetOrderedRule and ranges over c2, p2 and p3, while all other
 * values come fixed from the outer rule. It ties v, c2 and p2 to n2 and requires some O cleanly
 * linked to n2.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.comparison
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.subsetComparison
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class SubsetComparisonRule(
        val builder: ExpressionBuilder,
        val v: N,
        val n2: N,
        val p1: P,
        val b1: B,
        val b2: B,
        val c1: C,
        val ext: ConditionsExtension): (C, P, P) -> RmlRelationExpression {
    override fun invoke(c2: C, p2: P, p3: P) = with(builder) {
        // p3 is shared by subsetComparison and comparison, so a single P must link p1/b1 with
        // p2/b2 and also compare c1 with c2.
        orderedDependentConditions1(v, c2, p2, n2) * exist(SubsetCurrentConditionRule(this, ext, n2)) * subsetComparison(p1, b1, p2, b2, p3) * comparison(c1, c2, p3)
    }

}
