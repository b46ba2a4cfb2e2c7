/*
 * Supplies the statement-quantified body for CallsMayResultsExitAssign, built inside the assign
 * builder's scope.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Holds for exit statements of method m that are reached in context c.
internal class CallsMayResultsExitStatement(
    private val assign: ExpressionBuilder,
    private val m: M, private val c: K
) : (S) -> RmlRelationExpression {
    /**
     * The field c has type K, not C, and carries k2 from CallsMayResultsExitAssign. Each s bound
     * by exist must satisfy both exitStmt(m, s) and reached(s, c) through the product.
     */
    override fun invoke(s: S): RmlRelationExpression = with(assign) {
        InputRelations.exitStmt(m, s) * reached(s, c)
    }
}
