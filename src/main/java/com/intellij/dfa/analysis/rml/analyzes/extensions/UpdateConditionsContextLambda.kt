/*
 * Builds the expression for one context c from the captured s, k, v, r, z and b: outgoingPT links
 * v to c, c's argument is compared with UnknownConst's argument, and typeFilter checks c against
 * r, z and b, all joined with the builder's * operator.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.outgoingPT
import com.intellij.dfa.analysis.rml.rml.UnknownConst
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UpdateConditionsContextLambda(
  private val unite: ExpressionBuilder,
  private val s: S,
  private val k: K,
  private val v: V,
  private val r: R,
  private val z: B,
  private val b: B
) : (C) -> RmlRelationExpression {
  /**
   * c is the only free value here; v, r and z are fixed by UpdateConditionsVariableLambda, which
   * builds this lambda, and b comes through its constructor.
   */
  override fun invoke(c: C): RmlRelationExpression = with(unite) {
    // the pointed-to context must not be the unknown constant
    outgoingPT(s, k, v, c) * (!RmlVariableComparisonExpr(c.argument, UnknownConst.argument, AttributeBinOp.EQ)) * typeFilter(c, r, z, b)
  }
}
