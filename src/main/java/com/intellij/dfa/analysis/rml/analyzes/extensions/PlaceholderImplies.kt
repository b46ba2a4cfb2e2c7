/*
 * Provides the per-K body that MapCallUnite hands to forAll. For each k, when binaryExpansion
 * holds for k with the aliasingContext and false constants, modifiedMapPT must hold for m, k,
 * placeholderMap and placeholderKey with some last argument.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.binaryExpansion
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class PlaceholderImplies(
  val expressionBuilder: ExpressionBuilder,
  val m: M,
  val placeholderMap: C,
  val placeholderKey: C
) : (K) -> RmlRelationExpression {
  /**
   * Because this is an implication, a k that fails binaryExpansion satisfies the body trivially,
   * so forAll constrains only the k values that match.
   */
  override fun invoke(k: K): RmlRelationExpression {
    return expressionBuilder.implies(
      expressionBuilder(
        binaryExpansion, k,
        expressionBuilder._const(DfaConstants.aliasingContext.key, N::class),
        expressionBuilder._const(DfaConstants.falseValue.key, B::class)
      ),
      expressionBuilder(modifiedMapPT, m, k, placeholderMap, placeholderKey, expressionBuilder.some)
    )
  }
}
