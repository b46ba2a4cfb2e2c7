/*
 * Links a condition o and outcome b at point p to the placeholder values of its two variables. For
 * a statement s carrying o, the inner existential takes variables v1 and v2 from conditionVar2 and
 * finds their incoming placeholders ph1 and ph2 at s. The outer part maps each placeholder to n1
 * and n2 and drops conditions marked unknown.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.conditionVar2
import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.statementWithCondition
import com.intellij.dfa.analysis.rml.analyzes.unknownCondition
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Relates a known condition [o] with outcome [b] at point [p] to the placeholder values [n1] and [n2]
 * of the two variables it depends on.
 */
object DependentConditionsRelation: (ExpressionBuilder, O, B, N, N, P) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, o: O, b: B, n1: N, n2: N, p: P): RmlRelationExpression {
    return with(builder) {
      // s, ph1 and ph2 stay bound across both parts, so the placeholders found at s feed
      // placeholderValue; v1 and v2 are needed only inside the inner existential.
      exist<S, C, C> { s, ph1, ph2 ->
        exist<V, V> { v1, v2 ->
          statementWithCondition(s, o) *
          conditionVar2(o, b, v1, v2, p) *
          incomingPT(s, some, v1, ph1) *
          incomingPT(s, some, v2, ph2)
        } *
        InputRelationsPredefined.placeholderValue(n1, ph1) *
        InputRelationsPredefined.placeholderValue(n2, ph2) *
        !unknownCondition(o)
      }
    }
  }
}
