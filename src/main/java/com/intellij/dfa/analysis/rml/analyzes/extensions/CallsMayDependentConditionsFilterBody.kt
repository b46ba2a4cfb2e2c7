/*
 * Builds the body that CallsMayDependentConditionsFilterRule runs under disableSemiNaive. It is
 * the dependentConditionsFilter relation for s, m, k1 and k2, joined with a forAll check built
 * from ImpliesBody.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Dependent-conditions filter combined with a universally quantified check over the call binding.
internal class CallsMayDependentConditionsFilterBody(
  private val assign: ExpressionBuilder,
  private val s: S,
  private val m: M,
  private val k1: K,
  private val k2: K,
  private val extension: CallsMayExtension,
)
: (() -> RmlRelationExpression) {

  override fun invoke(): RmlRelationExpression {
    return with(assign) {
      // The quantified variables are the parameters of ImpliesBody's invoke, and s, m, k1, k2 and
      // extension are passed in as fixed values.
      dependentConditionsFilter(s, m, k1, k2) * forAll(
        ImpliesBody(assign, m, s, k1, k2, extension)
      )
    }
  }
}
