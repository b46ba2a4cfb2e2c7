/*
 * Internal callable that multiplies statementWithCondition for s and o by exist over an
 * UpdateConditionsVariableLambda. That lambda is built from the same builder, o, s, k and b.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.statementWithCondition
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object UpdateConditionsUnite : (ExpressionBuilder, S, K, O, B) -> RmlRelationExpression {
  /**
   * The builder arrives under the name unite, and the with block brings its operators into scope.
   */
  override fun invoke(unite: ExpressionBuilder, s: S, k: K, o: O, b: B): RmlRelationExpression = with(unite) {
    statementWithCondition(s, o) * exist(UpdateConditionsVariableLambda(unite, o, s, k, b))
  }
}
