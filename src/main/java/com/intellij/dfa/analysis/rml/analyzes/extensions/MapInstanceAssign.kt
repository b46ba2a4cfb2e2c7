/*
 * Relates a map C and a flag B either to a newly created R for map whose array status matches
 * isArray, found through NewRecordArrayTc under an existential, or to any tuple already in owner's
 * AllMapInstances.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class MapInstanceAssign(
  val owner: MapsMayExtension
) : (ExpressionBuilder, C, B) -> RmlRelationExpression {
  override fun invoke(expressionBuilder: ExpressionBuilder, map: C, isArray: B): RmlRelationExpression {
    return expressionBuilder.plus(
      expressionBuilder.exist(
        NewRecordArrayTc(expressionBuilder, map, owner, isArray)
      ),
      expressionBuilder(owner.AllMapInstances, expressionBuilder.some, map, isArray)
    )
  }
}
