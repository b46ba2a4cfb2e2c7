/*
 * Builds PointsToUniteOther the same way as PointsToUnite, but over PointsToUniteOtherExist, whose
 * body ranges over two nodes and a comparison p0.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object PointsToUniteOther :
  Function6<ExpressionBuilder, K, C, C, P, B, RmlRelationExpression> {

  /**
   * Arguments follow constructor order with c1 before c2, which swaps their roles relative to
   * PointsToUnite's body.
   */
  override fun invoke(
    unite: ExpressionBuilder,
    k: K,
    c1: C,
    c2: C,
    p: P,
    b: B
  ): RmlRelationExpression =
    unite.exist(PointsToUniteOtherExist(unite, c1, k, b, c2, p))
}
