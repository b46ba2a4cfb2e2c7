/*
 * Builds the existential body used by CallsMayCallPTRule. It ties call expression o to a statement
 * s calling m, and callContext links caller context k1 to callee context k2. Every return type
 * that m declares must then match the value c exactly.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.possibleValues
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Value of a call: the substituted function result, or any possible value when the result is unknown.
internal class CallsMayCallPTExist(
  private val assign: ExpressionBuilder,
  private val o: O,
  private val k1: K,
  private val c: C
)
: (M, S, C, K) -> RmlRelationExpression {

  /**
   * exist binds m, s, c1 and k2, while o, k1 and c are fixed per instance.
   */
  override fun invoke(m: M, s: S, c1: C, k2: K): RmlRelationExpression {
    return with(assign) {
      // If m has any functionResultPT row in k2, c comes from substituting placeholders of c1.
      // Only when m has no such row does possibleValues(c) apply, and c1 is then left free.
      InputRelations.callExpression(
        s,
        m,
        o
      ) * callContext(
        s,
        k1,
        m,
        k2
      ) * (
        (functionResultPT(
          m,
          k2,
          c1
        ) * substitutePlaceholders(
          s,
          m,
          k1,
          c1,
          c
        )) + (!functionResultPT(
          m,
          k2,
          assign.some
        ) * possibleValues(c))
      ) * forAll(CallsMayCallPTReturnTypeForAll(assign, m, c))
    }
  }

}
