package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.binaryExpansion
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Run with semi-naive evaluation off in EvaluateSubsetConditionsAssign: the context k keeps no pair
 * of conditions where n1 taking b1 implies n2 taking b2 while k gives n1 the outcome b1 and n2 another.
 */
internal class SubsetConditionsDisableSemiNaive(private val builder: ExpressionBuilder, private val k: K) : () -> RmlRelationExpression {
    override fun invoke(): RmlRelationExpression = with(builder) {
        !exist { n1: N, b1: B, n2: N, b2: B ->
            subsetCondition(n1, b1, n2, b2) * binaryExpansion(k, n1, b1) * !binaryExpansion(k, n2, b2)
        }
    }
}
