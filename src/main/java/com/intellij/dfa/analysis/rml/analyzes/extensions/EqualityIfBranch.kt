/*
 * Produces the then-branch for DependentConditionRelation's If, which requires b and b2 to be
 * equal.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class EqualityIfBranch(private val b: B,
                                private val b2: B) : (ExpressionBuilder) -> RmlRelationExpression {
    /**
     * The builder argument goes unused because the comparison node is constructed directly from
     * the two arguments.
     */
    override fun invoke(ifBuilder: ExpressionBuilder): RmlRelationExpression {
        return RmlVariableComparisonExpr(
                b.argument, b2.argument, AttributeBinOp.EQ)
    }
}
