/*
 * Mirrors PointsToUniteExist with the operands swapped: the three alternatives are stated over c1
 * instead of c2, node m must hold the placeholder value of c2 instead of c1, and the comparison p
 * is replaced by p0, which is tied to p through flippedComparison.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.binaryExpansion
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/** Existentially quantified part of [PointsToUniteOther]; [p0] is the flipped comparison of [p]. */
internal class PointsToUniteOtherExist(
  private val unite: ExpressionBuilder,
  private val c1: C,
  private val k: K,
  private val b: B,
  private val c2: C,
  private val p: P
) : Function3<N, N, P, RmlRelationExpression> {

  /**
   * p0 is a quantified parameter, so exist ranges over it too, and the outermost flippedComparison
   * factor restricts p0 for every alternative; for example, with c1 equal to notAValue the third
   * alternative needs b to be false.
   */
  override fun invoke(n: N, m: N, p0: P): RmlRelationExpression =
    with(unite) {
      ((invoke(curDependentCondition1, m, c1, p0, n) * invoke(binaryExpansion, k, n, b) +
        invoke(overflownDependentConditions1, m, c1, p0) +
        (c1 equals const<C>(DfaConstants.notAValue)) * (b equals const<B>(false))) *
      invoke(InputRelationsPredefined.placeholderValue, m, c2)) *
      invoke(InputRelationsPredefined.flippedComparison, p, p0)
    }
}
