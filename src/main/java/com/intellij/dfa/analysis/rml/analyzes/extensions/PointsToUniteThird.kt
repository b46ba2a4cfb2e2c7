/*
 * Builds a condition over three nodes x, y and n: y must hold the placeholder value of c1 and n
 * that of c2, and either curDependentCondition2 over y, n, p and x holds together with
 * binaryExpansion of k, x and b, or overflownDependentConditions2 over y, n and p holds.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.binaryExpansion
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/** Condition over two placeholder nodes [y] and [n], holding the values of [c1] and [c2]. */
internal class PointsToUniteThird(
  private val unite: ExpressionBuilder,
  private val p: P,
  private val k: K,
  private val b: B,
  private val c1: C,
  private val c2: C
) : Function3<N, N, N, RmlRelationExpression> {

  /**
   * Unlike the two-node bodies, there is no notAValue alternative here, and x is constrained only
   * in the first alternative, so the overflown alternative holds for any x.
   */
  override fun invoke(x: N, y: N, n: N): RmlRelationExpression =
    with(unite) {
      ((invoke(curDependentCondition2, y, n, p, x) * invoke(binaryExpansion, k, x, b) +
        invoke(overflownDependentConditions2, y, n, p)) *
      invoke(InputRelationsPredefined.placeholderValue, y, c1)) *
      invoke(InputRelationsPredefined.placeholderValue, n, c2)
    }
}
