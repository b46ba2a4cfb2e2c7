/*
 * Else branch of ProgramUnite, used when no placeholder holds c1. It requires mPrev to equal the
 * current function and c2 to equal c1, joining the two equalities with *.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.curFunction
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class ProgramUniteElse(
    private val mPrev: M,
    private val c1: C,
    private val c2: C,
) : (ExpressionBuilder) -> RmlRelationExpression {

    override fun invoke(builder: ExpressionBuilder): RmlRelationExpression = with(builder) {
        // Both constraints are equalities between the variables' arguments, so c2 simply takes
        // over c1 unchanged.
        RmlVariableComparisonExpr(mPrev.argument, curFunction.argument, AttributeBinOp.EQ) *
                RmlVariableComparisonExpr(c1.argument, c2.argument, AttributeBinOp.EQ)
    }

}
