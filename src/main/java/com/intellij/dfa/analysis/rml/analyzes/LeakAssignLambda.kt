/*
 * Builds the right-hand side of an assignment for the leak analysis. It joins the current-function
 * relation on m, using `*`, with an exist whose body comes from LeakExistLambda.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class LeakAssignLambda(private val analysis: VarLeakAnalysis) :
    (ExpressionBuilder, M, N, B) -> RmlRelationExpression {

    override fun invoke(assign: ExpressionBuilder, m: M, n: N,
                        b: B): RmlRelationExpression {
        return with(assign) {
            // The same builder, n, b and analysis are passed on, so the inner body is built in
            // this assignment's builder context.
            InputRelations.curFunction(m) * exist(LeakExistLambda(assign, n, analysis, b))
        }
    }
}
