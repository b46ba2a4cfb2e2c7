package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class AssignNewInputHeap(private val extension: FieldsMustExtension) : (ExpressionBuilder, C, F, C) -> RmlRelationExpression {
    override fun invoke(assign: ExpressionBuilder, placeholder1: C, field: F, placeholder2: C): RmlRelationExpression {
        return with(assign) {
            // Only node stays open inside exist; both placeholders and the field are bound into
            // AssignNewInputHeapExist before it is passed.
            exist(AssignNewInputHeapExist(assign, extension, placeholder1, field, placeholder2))
        }
    }
}
