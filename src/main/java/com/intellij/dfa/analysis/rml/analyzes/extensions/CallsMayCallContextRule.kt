/*
 * Builds the rule body relating a statement s reached in caller context k1 to a target function m
 * in context k2. It is a product of six relations, so a tuple is kept only when every factor holds
 * for it.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Reached call statements whose target and contexts pass all call filters.
internal class CallsMayCallContextRule(
  private val extension: CallsMayExtension,
)
: (ExpressionBuilder, S, K, M, K) -> RmlRelationExpression {

  override fun invoke(assign: ExpressionBuilder, s: S, k1: K, m: M, k2: K): RmlRelationExpression {
    return with(assign) {
      // Passing assign.some as the call expression accepts s with any expression calling m. The
      // factors after it can only narrow the result.
      reached(s, k1) *
        InputRelations.callExpression(s, m, assign.some) *
        contextFilter(m, k2) *
        virtualDispatchFilter(s, m) *
        dependentConditionsFilter(s, m, k1, k2) *
        extension.AliasingFilter(s, m, k1, k2)
    }
  }

}
