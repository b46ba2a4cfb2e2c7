/*
 * Gives, for a successor statement, the condition that control jumps from stmt to it and the value
 * is used there. LoopValueUsedRelation passes it to builder.exist, so a use at any successor
 * counts at stmt.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class NextValueUsed(private val builder: ExpressionBuilder, private val stmt: S, private val v: V) :
    (S) -> RmlRelationExpression {

    override fun invoke(next: S): RmlRelationExpression {
        return with(builder) {
            jump(stmt, next) * valueUsed(next, v)
        }
    }
}
