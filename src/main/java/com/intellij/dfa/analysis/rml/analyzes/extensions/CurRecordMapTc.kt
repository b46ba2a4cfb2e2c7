/*
 * Builds, for one R variable, the product of curRecordInstances over map and r with owner's
 * MapRecordTC relation on r. MapKeysMayUnite passes an instance to expressionBuilder.exist, which
 * supplies r and so quantifies it away.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class CurRecordMapTc(
  val expressionBuilder: ExpressionBuilder,
  val map: C,
  val owner: MapsMayExtension
) : (R) -> RmlRelationExpression {
  override fun invoke(r: R): RmlRelationExpression {
    return expressionBuilder.times(
      expressionBuilder(curRecordInstances, map, r),
      expressionBuilder(owner.MapRecordTC, r)
    )
  }
}
