/*
 * Returns the dependent-conditions body for s, m, k1 and k2, wrapped by disableSemiNaive.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Evaluated with semi-naive evaluation turned off.
internal class CallsMayDependentConditionsFilterRule(
  private val extension: CallsMayExtension,
)
: ((ExpressionBuilder, S, M, K, K) -> RmlRelationExpression) {

  override fun invoke(assign: ExpressionBuilder, s: S, m: M, k1: K, k2: K): RmlRelationExpression {
    // The body goes in as an uninvoked zero-argument function, so this method never builds it
    // directly and leaves that to disableSemiNaive.
    return assign.disableSemiNaive(
      CallsMayDependentConditionsFilterBody(assign, s, m, k1, k2, extension)
    )
  }

}
