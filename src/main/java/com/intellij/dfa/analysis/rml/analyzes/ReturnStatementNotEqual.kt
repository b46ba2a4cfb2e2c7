/*
 * Supplies the candidate that ReturnStatementExists quantifies with exist when s returns a
 * constant, binding s2 against a fixed s.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// A constant return statement s2 other than s.
internal class ReturnStatementNotEqual(
    private val assign: ExpressionBuilder,
    private val s: S,
) : (S) -> RmlRelationExpression {

    override fun invoke(s2: S) =
        with(assign) {
            // The negated equality on argument excludes s itself. So if s is the only constant
            // return statement, the sole candidate s2 = s fails and the exist is false.
            !RmlVariableComparisonExpr(s.argument, s2.argument, AttributeBinOp.EQ) *
                    InputRelations.returnConstStmt(s2, some, some)
        }

}
