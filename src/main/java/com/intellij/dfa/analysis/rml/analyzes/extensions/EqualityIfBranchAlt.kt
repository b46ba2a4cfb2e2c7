/*
 * Produces a branch expression that requires b and b2 to be equal, built the same way
 * EqualityIfBranch builds it.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class EqualityIfBranchAlt(private val b: B,
                                   private val b2: B) : (ExpressionBuilder) -> RmlRelationExpression {
    /**
     * ifBuilder is ignored, and the result depends only on b.argument and b2.argument compared
     * with EQ.
     */
    override fun invoke(ifBuilder: ExpressionBuilder): RmlRelationExpression {
        return RmlVariableComparisonExpr(
                b.argument, b2.argument, AttributeBinOp.EQ)
    }
}
