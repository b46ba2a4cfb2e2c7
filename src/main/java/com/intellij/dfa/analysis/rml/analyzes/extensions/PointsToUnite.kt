/*
 * Builds the PointsToUnite relation by wrapping PointsToUniteExist, so exist ranges over that
 * body's two node parameters while k, c1, c2, p and b stay fixed.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object PointsToUnite :
  Function6<ExpressionBuilder, K, C, C, P, B, RmlRelationExpression> {

  /**
   * Arguments follow the constructor's order, which lists c2 before c1, so keep that order when
   * editing.
   */
  override fun invoke(
    unite: ExpressionBuilder,
    k: K,
    c1: C,
    c2: C,
    p: P,
    b: B
  ): RmlRelationExpression =
    unite.exist(PointsToUniteExist(unite, c2, p, k, b, c1))
}
