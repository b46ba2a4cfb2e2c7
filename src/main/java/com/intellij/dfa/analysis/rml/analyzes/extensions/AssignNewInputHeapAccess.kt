/*
 * Builds one expression: NewInputHeapAccess over the statement, context and field, multiplied by
 * the negations of PlaceholderUsedFields and RecursivePlaceholders over the context and field.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class AssignNewInputHeapAccess(val extension: FieldsMustExtension) : (ExpressionBuilder, S, C, F) -> RmlRelationExpression {
    override fun invoke(assign: ExpressionBuilder, statement: S, context2: C, field2: F): RmlRelationExpression {
        // Neither negated term takes the statement. Both reuse the context2 and field2 pair that
        // the first term is given.
        return with(assign) {
            (extension.NewInputHeapAccess(statement, context2, field2) *
                    !extension.PlaceholderUsedFields(context2, field2)) *
                    !extension.RecursivePlaceholders(context2, field2)
        }
    }
}
