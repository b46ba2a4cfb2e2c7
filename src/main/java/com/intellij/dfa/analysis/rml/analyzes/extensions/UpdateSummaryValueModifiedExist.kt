/*
 * Builds, for fixed c1 and c2, the per-(m, f) term that UpdateSummaryValueExist places under its
 * existential. The term is the product of curFunction(m), modifiedHeapPT(m, some, c1, f, c2), the
 * negation of unknownField(f) and the negation of modifiedHeapPT(m, some, c1, f, unknownConst).
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.unknownConst

internal class UpdateSummaryValueModifiedExist(
  private val builder: ExpressionBuilder,
  private val c1: C,
  private val c2: C
): (M, F) -> RmlRelationExpression {
  override fun invoke(m: M, f: F): RmlRelationExpression {
    // The final negated factor ties the term to cases where the same m, c1 and f have no
    // modifiedHeapPT fact ending in unknownConst.
    return builder.times(
      builder.times(
        builder.times(
          builder.invoke(InputRelations.curFunction, m),
          builder.invoke(modifiedHeapPT, m, builder.some, c1, f, c2)
        ),
        builder.not(
          builder.invoke(InputRelationsPredefined.unknownField, f)
        )
      ),
      builder.not(
        builder.invoke(modifiedHeapPT, m, builder.some, c1, f, builder.unknownConst)
      )
    )
  }
}
