/*
 * Builds, for a fixed c2 and each c1, the product of summaryValue(c1) with the sum of
 * currentInputHeapPT(c2, some, c1) and an existential over UpdateSummaryValueModifiedExist.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UpdateSummaryValueExist(
  private val builder: ExpressionBuilder,
  private val c2: C
):  (C) -> RmlRelationExpression {
  override fun invoke(c1: C): RmlRelationExpression {
    // c2 is fixed at construction, so only c1 varies between calls.
    return builder.times(
      builder.invoke(summaryValue, c1),
      builder.plus(
        builder.invoke(currentInputHeapPT, c2, builder.some, c1),
        builder.exist(UpdateSummaryValueModifiedExist(builder, c1, c2))
      )
    )
  }
}
