/*
 * Adapts the owner's NewInputHeap to a two-argument function: given a builder and a C, it calls
 * NewInputHeap inside that builder's scope, with some as the first two arguments and c as the
 * last.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class UniteCurPlaceholders(
    private val owner: FieldsMustExtension
) : (ExpressionBuilder, C) -> RmlRelationExpression {


    override fun invoke(unite: ExpressionBuilder, c: C): RmlRelationExpression = with(unite) {
        owner.NewInputHeap(
            some,
            some,
            c
        )
    }
}
