/*
 * Stores a method, a C and an F and, when applied to an expression builder, turns those three
 * values into one relation through Any.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class IfUnknownsBranch(
    private val method: M,
    private val ph1: C,
    private val f: F
) : (ExpressionBuilder) -> RmlRelationExpression {


    override fun invoke(unite: ExpressionBuilder): RmlRelationExpression = with(unite) {
        // The explicit dsl.lang import of Any takes precedence over Kotlin's built-in Any, so this
        // call resolves to the DSL's Any.
        Any(method, ph1, f)
    }
}
