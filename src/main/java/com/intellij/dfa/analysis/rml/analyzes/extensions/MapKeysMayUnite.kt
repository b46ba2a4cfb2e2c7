/*
 * Builds the relation tying a map C, a key field F and a flag B. Some R must satisfy
 * CurRecordMapTc for map, key must be in mapKeysField, and isKey is pinned to the false constant.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class MapKeysMayUnite(
  val owner: MapsMayExtension
) : (ExpressionBuilder, C, F, B) -> RmlRelationExpression {
  /**
   * exist hands CurRecordMapTc a fresh R and hides it, so the result ranges only over map, key and
   * isKey. isKey is compared with a constant instead of being left free, so only tuples whose
   * isKey equals that constant survive the product.
   */
  override fun invoke(expressionBuilder: ExpressionBuilder, map: C, key: F, isKey: B): RmlRelationExpression {
    return expressionBuilder.times(
      expressionBuilder.times(
        expressionBuilder.exist(
          CurRecordMapTc(expressionBuilder, map, owner)
        ),
        expressionBuilder(InputRelationsPredefined.mapKeysField, key),
      ),
      // isKey must equal the constant false
      RmlVariableComparisonExpr(
        isKey.argument,
        expressionBuilder._const(DfaConstants.falseValue.key, B::class).argument,
        AttributeBinOp.EQ
      )
    )
  }
}
