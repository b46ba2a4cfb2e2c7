package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.DfaSettings
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Orders the unordered dependent-variable relation for v by n, passing the fixed bound
 * DfaSettings.numOfPlaceholders to order.
 */
internal fun ExpressionBuilder.unite(analysis: PreludeAnalysis, v: V, n: N): RmlRelationExpression {
    return analysis.NonOrderedDependentVar(v).order(n, DfaSettings.numOfPlaceholders)
}
