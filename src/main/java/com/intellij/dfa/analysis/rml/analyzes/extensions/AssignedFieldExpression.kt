/*
 * Defines the assignedField relation, which FieldsMustProgram registers. A field f qualifies when
 * some M satisfies AssignedFieldExistsBody and f also appears in a store or an uncontrolled-field
 * statement.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object AssignedFieldExpression : (ExpressionBuilder, F) -> RmlRelationExpression {
    override operator fun invoke(assign: ExpressionBuilder, f: F): RmlRelationExpression = with(assign) {
        // The two leading positions of store and uncontrolledFieldStmt are left as some, so only
        // the field position is bound.
        exist(AssignedFieldExistsBody(assign)) *
                (store(some, some, f) + InputRelations.uncontrolledFieldStmt(some, some, f))
    }
}
