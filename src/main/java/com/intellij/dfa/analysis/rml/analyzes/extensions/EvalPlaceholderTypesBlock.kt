/*
 * Appends three assignments to the given statement block in this fixed order, setting inputHeapPT,
 * placeholderType and constantsWithAnySubtype from their rule expressions.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

internal object EvalPlaceholderTypesBlock : (StatementBlockBuilder) -> Unit {
    override fun invoke(program: StatementBlockBuilder) {
        with(program) {
            assign(inputHeapPT, PlaceholderTypesRule)
            assign(placeholderType, PlaceholderTypesExists)
            assign(constantsWithAnySubtype, PlaceholderTypeRule)
        }
    }
}
