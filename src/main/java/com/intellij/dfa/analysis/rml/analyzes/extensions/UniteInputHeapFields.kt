/*
 * Returns extension.NewInputHeap over its two contexts and field, passed in the order they are
 * received.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UniteInputHeapFields(private val extension: FieldsMustExtension) : (ExpressionBuilder, C, F, C) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder,
                        context1: C, field: F, context2: C): RmlRelationExpression {
        return with(builder) {
            // The builder is only the receiver here. The expression depends only on the extension
            // and the three arguments.
            extension.NewInputHeap(context1, field, context2)
        }
    }
}
