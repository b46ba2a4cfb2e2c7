/*
 * Defines a relation over m, c1, f and c2 that requires curFunction to hold for m and
 * currentInputHeapPT to hold for c1, f and c2. The builder's `*` operator joins the two terms.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object PlaceholderTypesRule : Function5<ExpressionBuilder, M, C, F, C,
    RmlRelationExpression> {
  override fun invoke(
    builder: ExpressionBuilder,
    m: M,
    c1: C,
    f: F,
    c2: C
  ): RmlRelationExpression {
    return with(builder) {
      InputRelations.curFunction(m) * currentInputHeapPT(c1, f, c2)
    }
  }
}
