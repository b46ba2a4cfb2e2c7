/*
 * Builds, for a candidate V, the condition that statement is a mapSetVar with map and v (last
 * argument free) and that v must point to key. The constructor fixes statement, map and key, while
 * v comes from the caller, such as a quantifier supplying a fresh variable.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varMustPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class VariableMapSetUnite(
  val expressionBuilder: ExpressionBuilder,
  val statement: S,
  val map: V,
  val key: C
) : (V) -> RmlRelationExpression {
  override fun invoke(v: V): RmlRelationExpression {
    return expressionBuilder.times(
      expressionBuilder(
        InputRelations.mapSetVar,
        statement, map, v, expressionBuilder.some
      ),
      expressionBuilder(varMustPointsTo, v, key)
    )
  }
}
