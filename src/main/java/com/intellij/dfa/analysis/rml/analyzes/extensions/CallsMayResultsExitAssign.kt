/*
 * Builds a relation over m and k2: curFunction(m) times an existential over statements, whose body
 * CallsMayResultsExitStatement tests each statement.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object CallsMayResultsExitAssign : (ExpressionBuilder, M, K) -> RmlRelationExpression {
    override fun invoke(assign: ExpressionBuilder, m: M, k2: K): RmlRelationExpression {
        return with(assign) {
            // k2 is passed as CallsMayResultsExitStatement's c parameter, so it becomes the second
            // argument of reached.
            InputRelations.curFunction(m) * exist(CallsMayResultsExitStatement(assign, m, k2))
        }
    }
}
