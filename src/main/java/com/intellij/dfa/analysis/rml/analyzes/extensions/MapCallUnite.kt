/*
 * Builds the condition that the call in stmt, through m and o, must point placeholderMap to map
 * and placeholderKey to key, and that every K satisfies PlaceholderImplies for these placeholders.
 * The constructor fixes stmt, map and key for each instance, while invoke receives the other four
 * variables, matching the function type.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class MapCallUnite(
  val expressionBuilder: ExpressionBuilder,
  val stmt: S,
  val map: C,
  val key: C,
) : (M, O, C, C) -> RmlRelationExpression {
  /**
   * The key clause is a union: either placeholderKey is not a placeholderValue for any first
   * argument and compares equal to key directly, or the call must point placeholderKey to key.
   */
  override fun invoke(m: M, o: O, placeholderMap: C, placeholderKey: C): RmlRelationExpression {
    // forAll hands PlaceholderImplies a fresh K and requires its implication for every k. That
    // result is then multiplied with the call match, the map pointing and the key clause.
    return expressionBuilder.times(
      expressionBuilder.times(
        expressionBuilder.times(
          expressionBuilder(InputRelations.callExpression, stmt, m, o),
          expressionBuilder(inputMustPointsTo, m, o, placeholderMap, map)
        ),
        expressionBuilder.plus(
          // a non-placeholder key is the key itself
          expressionBuilder.times(
            expressionBuilder.not(expressionBuilder(InputRelationsPredefined.placeholderValue, expressionBuilder.some, placeholderKey)),
            RmlVariableComparisonExpr(key.argument, placeholderKey.argument, AttributeBinOp.EQ)
          ),
          expressionBuilder(inputMustPointsTo, m, o, placeholderKey, key)
        )
      ),
      expressionBuilder.forAll(
        PlaceholderImplies(expressionBuilder, m, placeholderMap, placeholderKey)
      )
    )
  }
}
