package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// s returns a variable, or s returns a constant and another statement also returns a constant.
internal class ReturnStatementExists(private val assign: ExpressionBuilder) : (S) -> RmlRelationExpression {

    override fun invoke(s: S): RmlRelationExpression =
        with(assign) {
            // A single constant return does not qualify, because this branch needs a second,
            // different constant return statement.
            InputRelations.returnVarStmt(s, some, some) + (
                    InputRelations.returnConstStmt(s, some, some) *
                            exist(ReturnStatementNotEqual(assign, s))
                    )
        }

}
