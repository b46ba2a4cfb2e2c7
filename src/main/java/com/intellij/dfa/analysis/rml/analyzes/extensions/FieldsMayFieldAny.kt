/*
 * Stateless function object that applies the Any relation to a single field variable f, the
 * one-argument counterpart of the c, f, b form in FieldsMayElseBranch.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object FieldsMayFieldAny : (ExpressionBuilder, F) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder, f: F): RmlRelationExpression = builder(Any, f)
}
