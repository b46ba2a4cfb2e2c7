/*
 * Joins the current-function input on m with an existential over statement s, so only m, o and k
 * appear in the result. Inside the quantifier, s links statementWithCondition to reached, and k
 * passes straight through to the outer signature.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.analyzes.statementWithCondition
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/** Contexts [k] in which some statement carrying condition [o] of the current function is reached. */
object ContextReachedRelation : (ExpressionBuilder, M, O, K) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, m: M, o: O, k: K): RmlRelationExpression {
    return with(builder) {
      // Unlike in ConditionHoldsAnyRelation, k is a parameter here and is not quantified away.
      InputRelations.curFunction(m) * exist<S> { s ->
        statementWithCondition(s, o) * reached(s, k)
      }
    }
  }
}
