/*
 * Supplies the body used outside type-based filtering: it applies the Any relation to c, f and b
 * together, so unlike FieldsMayIfBranch it adds no heap, placeholder or magic-field condition.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class FieldsMayElseBranch(
    private val c: C,
    private val f: F,
    private val b: B,
) : (ExpressionBuilder) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder): RmlRelationExpression = builder(Any, c, f, b)
}
