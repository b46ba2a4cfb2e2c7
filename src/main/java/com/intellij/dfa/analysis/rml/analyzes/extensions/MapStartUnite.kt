/*
 * Combines start statements with the initial map pointing: s must be a startStmt for some first
 * argument, and map, key and v must form a mapPTStart tuple. As an object it holds no state, so
 * one instance serves every call.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object MapStartUnite : (ExpressionBuilder, S, K, C, C, C) -> RmlRelationExpression {
  /**
   * Any on k keeps k among the result's variables without restricting it, so each start tuple
   * pairs with every K value.
   */
  override fun invoke(
    expressionBuilder: ExpressionBuilder,
    s: S, k: K, map: C, key: C, v: C
  ): RmlRelationExpression {
    return expressionBuilder.times(
      expressionBuilder.times(
        expressionBuilder(InputRelations.startStmt, expressionBuilder.some, s),
        expressionBuilder(mapPTStart, map, key, v)
      ),
      expressionBuilder(Any, k)
    )
  }
}
