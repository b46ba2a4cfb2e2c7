/*
 * Each time it is invoked, builds NewInputHeapAccess of some statement, the placeholder and the
 * field, multiplied by the negation of NewInputHeap with the placeholder and field first and some
 * last.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UniteOverflownHeapPTBody(private val builder: ExpressionBuilder, private val extension: FieldsMustExtension,
                                    private val placeholder: C, private val field: F) : () -> RmlRelationExpression {
    override fun invoke(): RmlRelationExpression {
        return with(builder) {
            extension.NewInputHeapAccess(some, placeholder, field) * !extension.NewInputHeap(placeholder, field, some)
        }
    }
}
