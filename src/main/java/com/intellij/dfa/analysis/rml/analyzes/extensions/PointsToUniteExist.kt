/*
 * Builds the body of PointsToUnite for nodes n and m: node m must hold the placeholder value of
 * c1, and at least one of three alternatives must hold over c2, p, k and b, because the outer
 * product applies the placeholder factor to every alternative.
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

/** Existentially quantified part of [PointsToUnite] over the nodes [n] and [m]. */
internal class PointsToUniteExist(
  private val unite: ExpressionBuilder,
  private val c2: C,
  private val p: P,
  private val k: K,
  private val b: B,
  private val c1: C
) : Function2<N, N, RmlRelationExpression> {

  /**
   * n is constrained only in the first alternative, so the other two hold for any n; for example,
   * with c2 equal to notAValue the third alternative holds only when b is false.
   */
  override fun invoke(n: N, m: N): RmlRelationExpression =
    with(unite) {
      (invoke(curDependentCondition1, m, c2, p, n) * invoke(binaryExpansion, k, n, b) +
        invoke(overflownDependentConditions1, m, c2, p) +
        (c2 equals const<C>(DfaConstants.notAValue)) * (b equals const<B>(false))) *
      invoke(InputRelationsPredefined.placeholderValue, m, c1)
    }
}
