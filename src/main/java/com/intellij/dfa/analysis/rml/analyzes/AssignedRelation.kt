/*
 * Builds the expression for the assigned relation: it holds when the statement writes the
 * variable, taken from the write input relation. ProcessReadsWritesProgram uses this as the body
 * of assigned.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

fun AssignedRelation(builder: ExpressionBuilder, stmt: S, v: V): RmlRelationExpression {
    return with(builder) {
        InputRelations.write(stmt, v, builder.some)
    }
}
