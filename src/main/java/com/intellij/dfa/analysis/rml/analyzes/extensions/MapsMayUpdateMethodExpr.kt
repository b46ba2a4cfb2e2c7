/*
 * Describes an update at statement s that comes from a call to method m. s must be a call
 * expression for m, and m must be among AllMapInstances for mapC with the false constant as its B
 * argument. MapsMayNoCallMapPT must also hold, wrapped in disableSemiNaive. valueC is not passed
 * to MapsMayNoCallMapPT, so its only constraint here is equality with the null-pointer constant.
 * Both constants are built with _const from a DfaConstants key and a type class.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * The constructor order (s, extension, mapC, valueC, k, keyC) differs from the invoke order of
 * MapsMayUpdatePointsTo. The call site there follows this order, so reordering these parameters
 * means changing that call too.
 */
class MapsMayUpdateMethodExpr(
      private val unite: ExpressionBuilder,
      private val s: S,
      private val extension: MapsMayExtension,
      private val mapC: C,
      private val valueC: C,
      private val k: K,
      private val keyC: C
) : (M) -> RmlRelationExpression {
  /**
   * Used under exist, so m ranges over every method for which the whole product holds. The
   * comparison is built directly as an RmlVariableComparisonExpr on the argument of each side.
   */
  override fun invoke(m: M): RmlRelationExpression {
    // The final nullPointer comparison sits outside the parenthesised group, so it constrains
    // valueC for the whole call, instance and semi-naive term.
    return with(unite) {
      (InputRelations.callExpression(s,
                                     m,
                                     some) *
       extension.AllMapInstances(m,
                                 mapC,
                                 _const(DfaConstants.falseValue.key, B::class)) *
       disableSemiNaive(MapsMayNoCallMapPT(unite, extension, m, s, k, mapC, keyC))) *
      // the value context has to be the null-pointer constant
      RmlVariableComparisonExpr(valueC.argument,
                                _const(DfaConstants.nullPointer.key, C::class).argument,
                                AttributeBinOp.EQ)
    }
  }
}
