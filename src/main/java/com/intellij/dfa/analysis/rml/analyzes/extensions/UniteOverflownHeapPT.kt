package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UniteOverflownHeapPT(private val extension: FieldsMustExtension) : (ExpressionBuilder, C, F) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder, placeholder: C, field: F): RmlRelationExpression {
        // The expression is passed as an unbuilt function object, so disableSemiNaive decides when
        // UniteOverflownHeapPTBody is invoked to build it.
        return builder.disableSemiNaive(UniteOverflownHeapPTBody(builder, extension, placeholder, field))
    }
}
