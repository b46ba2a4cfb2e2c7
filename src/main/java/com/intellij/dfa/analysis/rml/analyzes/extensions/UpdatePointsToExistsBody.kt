package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.binaryExpansion
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Bound by exist in UpdatePointsToExists: c1 and c2 are the placeholders of the entry values n1 and
 * n2, the current function m compares them by p in its dependent condition numbered n, and the
 * context k gives that condition the outcome b.
 */
internal class UpdatePointsToExistsBody(
    private val builder: ExpressionBuilder,
    private val p: P,
    private val k: K,
    private val b: B,
    private val c1: C,
    private val c2: C
) : (M, N, N, N) -> RmlRelationExpression {
    override fun invoke(m: M, n1: N, n2: N, n: N): RmlRelationExpression = with(builder) {
        InputRelations.curFunction(m) * InputRelationsPredefined.placeholderValue(n1, c1) *
            InputRelationsPredefined.placeholderValue(n2, c2) * dependentCondition2(m, n1, n2, p, n) * binaryExpansion(k, n, b)
    }
}
