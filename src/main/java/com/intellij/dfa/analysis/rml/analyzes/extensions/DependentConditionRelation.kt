package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.binaryExpansion
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class DependentConditionRelation(private val unite: ExpressionBuilder, private val n1: N, private val c: C, private val p: P, private val k: K, private val b: B, private val b2: B) : (N) -> RmlRelationExpression {
    override fun invoke(n: N): RmlRelationExpression = with(unite) {
        // n is bound by the enclosing exist. orderedDependentConditions1 must hold, and
        // binaryExpansion(k, n, true) decides whether b and b2 must be equal or unequal.
        orderedDependentConditions1(n1, c, p, n) *
                If(
                        binaryExpansion(k, n, const<B>(true)),
                        EqualityIfBranch(b, b2)
                ).Else(InequalityElseBranch(b, b2))
    }
}
