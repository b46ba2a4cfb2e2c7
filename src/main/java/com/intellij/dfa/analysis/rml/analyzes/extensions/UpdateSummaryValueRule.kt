/*
 * Supplies the per-c2 rule that UpdateSummaryValueBlock unites into summaryValue: an existential
 * over c1 whose body UpdateSummaryValueExist builds with c2 fixed.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object UpdateSummaryValueRule : (ExpressionBuilder, C) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, c2: C): RmlRelationExpression {
    return builder.exist(UpdateSummaryValueExist(builder, c2))
  }
}
