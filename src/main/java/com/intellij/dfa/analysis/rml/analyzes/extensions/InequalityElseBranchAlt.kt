/*
 * Produces a branch expression that requires b and b2 to differ, built the same way
 * InequalityElseBranch builds it.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class InequalityElseBranchAlt(private val b: B,
                                       private val b2: B) : (ExpressionBuilder) -> RmlRelationExpression {
    override fun invoke(elseBuilder: ExpressionBuilder): RmlRelationExpression {
        // Unlike the equality branches, this one uses the passed builder, because the negation
        // comes from the builder's not and not from the comparison node.
        return elseBuilder.not(
                RmlVariableComparisonExpr(
                        b.argument, b2.argument, AttributeBinOp.EQ))
    }
}
