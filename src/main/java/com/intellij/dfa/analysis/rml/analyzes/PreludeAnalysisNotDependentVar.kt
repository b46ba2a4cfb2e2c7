/*
 * Builds the product of analysis.NonOrderedDependentVar(v) and not(dependentVar(v, some)), so v
 * must appear in both factors of the product.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal fun ExpressionBuilder.notDependentVar(analysis: PreludeAnalysis, v: V): RmlRelationExpression {
    return analysis.NonOrderedDependentVar(v) * not(dependentVar(v, some))
}
