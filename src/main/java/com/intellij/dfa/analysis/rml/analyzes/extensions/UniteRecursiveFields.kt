/*
 * For a ph, f, c triple, joins three factors: of.NewInputHeapAccess and of.RecursivePlaceholders
 * on ph and f, and fieldPossibleValues on f and c.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UniteRecursiveFields(val of : FieldsMustExtension) : (ExpressionBuilder, C, F, C) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, ph: C, f: F, c: C) = with(builder) {
    // c appears only in fieldPossibleValues, while f is shared by all three factors.
    of.NewInputHeapAccess(some, ph, f) * of.RecursivePlaceholders(ph,f) * fieldPossibleValues(f, c)
  }
}
