/*
 * Joins of.NewInputHeapAccess and of.PlaceholderUsedFields over the same c and f with the
 * builder's * operator.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UniteNewHeapAccess(val of : FieldsMustExtension) : (ExpressionBuilder, C, F) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, c: C, f: F) = with(builder) {
    // The first slot of NewInputHeapAccess is filled with some, so only c and f link the two
    // factors.
    of.NewInputHeapAccess(some, c, f) * of.PlaceholderUsedFields(c, f)
  }
}
