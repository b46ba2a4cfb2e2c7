/*
 * Builds, for a statement s, an expression that requires functionStatement(m, s) and reached(s,
 * k), together with one of three ways that s relates to c. FunctionBodyLambda quantifies s through
 * exist, and the nested ReturnVarLambda quantifies a V in the same way.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.functionStatement
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.possibleValues
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// statement s in method m is reached with context k and returns context-sensitive c
internal class FunctionStatementLambda(
    private val builder: ExpressionBuilder, private val m: M, private val k: K, private val c: C
) : (S) -> RmlRelationExpression {
    /**
     * The + alternatives are: some v that satisfies ReturnVarLambda for s, k and c;
     * returnConstStmt linking s directly to c; or returnExpressionStmt on s. That last one does
     * not mention c, so possibleValues(c) constrains c instead.
     */
    override fun invoke(s: S) =
        with(builder) {
            (functionStatement(m, s) * reached(s, k) * (exist(ReturnVarLambda(this, s, k, c)) + InputRelations.returnConstStmt(
                s, c, some
            ) + (InputRelations.returnExpressionStmt(
                s, some
            ) * possibleValues(c))))
        }
}
