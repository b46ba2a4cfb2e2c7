/*
 * Wraps CallSitePlaceholders in exist, so for given c1, f and c2 the M and O arguments of
 * CallSitePlaceholders are supplied by exist, with a second exist over two C values nested inside.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UniteFieldPlaceholders(val of : FieldsMustExtension) : (ExpressionBuilder, C, F, C) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, c1: C, f: F, c2: C) = with(builder) {
    // this is the builder; it is passed on so the nested relations use the same builder.
    exist(CallSitePlaceholders(this, f, c1, c2, of))
  }
}
