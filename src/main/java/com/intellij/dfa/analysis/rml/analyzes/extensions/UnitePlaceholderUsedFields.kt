package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UnitePlaceholderUsedFields(private val extension: FieldsMustExtension) : (ExpressionBuilder, C, F) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder, placeholder: C, field: F): RmlRelationExpression {
        return with(builder) {
            // The placeholder fills the last slot and the first is some, the reverse of the
            // NewInputHeap call in UniteOverflownHeapPTBody.
            extension.NewInputHeap(some, field, placeholder)
        }
    }
}
