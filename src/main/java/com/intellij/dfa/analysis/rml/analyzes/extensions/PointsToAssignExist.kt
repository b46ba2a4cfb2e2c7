/*
 * Builds the body that PointsToAssign quantifies over: for a given node n, it joins the
 * placeholderValue fact tying n to c1 with the inputPT fact over s, k, m, n and c2, while the
 * other values stay fixed from construction.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/** Existentially quantified part of [PointsToAssign]: the node [n] holds the placeholder value of [c1]. */
internal class PointsToAssignExist(
  private val builder: ExpressionBuilder,
  private val c1: C,
  private val s: S,
  private val k: K,
  private val m: M,
  private val c2: C,
) : Function1<N, RmlRelationExpression> {

  /**
   * Both relations share n, so the existential over n in PointsToAssign holds only for nodes that
   * satisfy both at once.
   */
  override fun invoke(n: N): RmlRelationExpression =
    with(builder) {
      invoke(InputRelationsPredefined.placeholderValue, n, c1) *
      invoke(inputPT, s, k, m, n, c2)
    }
}
