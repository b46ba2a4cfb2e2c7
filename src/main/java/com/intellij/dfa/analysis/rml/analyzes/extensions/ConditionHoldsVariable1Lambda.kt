package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.outgoingPT
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Bound by exist in ConditionHoldsNodeLambda: after expr, in context h1, the variable x holds the
 * placeholder of the entry value numbered node, as ConditionVariableRelation asks of one variable.
 */
internal class ConditionHoldsVariable1Lambda(
    private val builder: ExpressionBuilder,
    private val expr: S,
    private val h1: K,
    private val x: V,
    private val node: N
) : (C) -> RmlRelationExpression {
    override fun invoke(c: C): RmlRelationExpression = with(builder) {
        outgoingPT(expr, h1, x, c) * InputRelationsPredefined.placeholderValue(node, c)
    }
}
