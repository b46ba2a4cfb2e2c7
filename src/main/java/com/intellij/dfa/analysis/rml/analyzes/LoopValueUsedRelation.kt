package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// The value flows through a statement that does not kill it and is used at a following statement.
fun LoopValueUsedRelation(builder: ExpressionBuilder, stmt: S, v: V): RmlRelationExpression {
    // An assignment that kills v stops earlier uses from flowing back, unless it keeps v.
    return with(builder) {
        (!assigned(stmt, v) + InputRelations.notKillingAssignmentStmt(stmt, v)) *
                builder.exist(NextValueUsed(builder, stmt, v))
    }
}
