/*
 * Supplies the body that MapInstanceAssign quantifies over r. r must be created for map by
 * newRecordInstanceCreation at some first argument and must lie in owner's MapRecordTC.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class NewRecordArrayTc(
  val expressionBuilder: ExpressionBuilder,
  val map: C,
  val owner: MapsMayExtension,
  val isArray: B
) : (R) -> RmlRelationExpression {
  /**
   * equivalent ties isArray to whether r is in ArrayRecordTC; for example, isArray equal to false
   * admits only an r outside ArrayRecordTC.
   */
  override fun invoke(r: R): RmlRelationExpression {
    return expressionBuilder.times(
      expressionBuilder.times(
        expressionBuilder(InputRelations.newRecordInstanceCreation, expressionBuilder.some, map, r),
        expressionBuilder(owner.MapRecordTC, r)
      ),
      expressionBuilder.equivalent(
        isArray,
        expressionBuilder(owner.ArrayRecordTC, r)
      )
    )
  }
}
