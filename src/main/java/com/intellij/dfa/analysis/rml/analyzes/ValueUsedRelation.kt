package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// A value is used when it is read, is a global at an exit statement, is passed to a call or is used by a called method.
fun ValueUsedRelation(builder: ExpressionBuilder, stmt: S, v: V): RmlRelationExpression {
    // Direct uses only; the loop in ProcessValueUsedProgram adds later uses. Globals count as used
    // at exits, so their final writes stay used.
    return with(builder) {
        InputRelations.read(stmt, v, builder.some) +
                InputRelationsGlobal.globalVar(v) * InputRelations.exitStmt(builder.some, stmt) +
                builder.exist(CallSiteValueUsed(builder, v, stmt)) +
                builder.exist(MethodValueUsed(builder, stmt, v))
    }
}
