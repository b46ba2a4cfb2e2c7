package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UniteCurrentInputHeapPT(private val extension: FieldsMustExtension) : (ExpressionBuilder, C, F, C) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder,
                        context1: C, field: F, context2: C): RmlRelationExpression {
        return with(builder) {
            // Same body as UniteInputHeapFields; the two are separate classes, so an edit to one
            // leaves the other unchanged.
            extension.NewInputHeap(context1, field, context2)
        }
    }
}
