/*
 * Builds the relation by joining the current-function input on m with an existential over
 * statement s and context k. Since s and k are bound only inside the quantifier, the result keeps
 * just m, o and b.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.conditionHolds
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/** Outcomes [b] of condition [o] that hold at some reached statement of the current function. */
object ConditionHoldsAnyRelation : (ExpressionBuilder, M, O, B) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, m: M, o: O, b: B): RmlRelationExpression {
    return with(builder) {
      // One pair s, k that satisfies both reached and conditionHolds is enough to keep a row.
      InputRelations.curFunction(m) * exist<S, K> { s, k ->
        reached(s, k) * conditionHolds(s, k, o, b)
      }
    }
  }
}
