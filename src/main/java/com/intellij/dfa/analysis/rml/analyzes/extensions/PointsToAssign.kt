package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * For a call expression: either the argument is not a placeholder and the contexts are equal,
 * or some placeholder node carries the points-to fact.
 */
internal object PointsToAssign : Function6<ExpressionBuilder, S, M, K, C, C, RmlRelationExpression> {

  /**
   * The parameter order (s, m, k, c1, c2) differs from PointsToAssignExist's constructor order
   * (c1, s, k, m, c2). Keep the two in step when reordering.
   */
  override fun invoke(assign: ExpressionBuilder, s: S, m: M, k: K, c1: C, c2: C): RmlRelationExpression =
    with(assign) {
      // callExpression multiplies the whole sum, so it must hold in both branches. c1 equals c2 is
      // required only in the branch where some is not the placeholder of c1.
      invoke(InputRelations.callExpression, s, m, some) *
        (!invoke(InputRelationsPredefined.placeholderValue, some, c1) * (c1 equals c2) +
          exist(PointsToAssignExist(assign, c1, s, k, m, c2)))
    }
}
