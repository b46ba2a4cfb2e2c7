/*
 * Top of a nested chain: SubsetRule quantifies SubsetOrderedRule, which quantifies
 * SubsetCleanConditionRule and SubsetComparisonRule. That rule in turn quantifies
 * SubsetCurrentConditionRule. Only ext, two N and two B values enter from outside.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class SubsetRule(val ext: ConditionsExtension): (ExpressionBuilder, N, B, N, B) -> RmlRelationExpression {
    // The two condition numbers must differ.
    override fun invoke(builder: ExpressionBuilder, n1: N, b1: B, n2: N, b2: B) = with(builder) {
        // The inequality compares n1.argument with n2.argument, not the N objects themselves.
        !(RmlVariableComparisonExpr(n1.argument, n2.argument, AttributeBinOp.EQ)) * exist(SubsetOrderedRule(this, n1, ext, n2, b1, b2))
    }
}
