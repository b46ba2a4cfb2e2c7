/*
 * Combines two filters in one join: the current-function input constrains m, and curContextFilter
 * constrains k.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.curContextFilter
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/** Current function [m] joined with the contexts [k] passing the current context filter. */
object CurFunctionContextRelation : (ExpressionBuilder, M, K) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, m: M, k: K): RmlRelationExpression {
    return with(builder) {
      // m and k share no variable, so the join pairs each matching m with each passing k; if
      // either side is empty, the result is empty.
      InputRelations.curFunction(m) * curContextFilter(k)
    }
  }
}
