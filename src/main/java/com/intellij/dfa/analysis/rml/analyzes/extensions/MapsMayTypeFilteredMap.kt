/*
 * Forms, for one mapC, a builder.plus of two parts: builder.exist over the R-taking body from
 * MapsMayMapRecordExist, and InputRelationsPredefined.placeholderValue applied to builder.some and
 * mapC.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class MapsMayTypeFilteredMap(val mapC: C, val ext: MapsMayExtension) : (ExpressionBuilder) -> RmlRelationExpression {
  /**
   * The builder comes in as the argument, so each call makes a new MapsMayMapRecordExist that
   * holds this same builder.
   */
  override fun invoke(builder: ExpressionBuilder): RmlRelationExpression = builder.plus(
    builder.exist(MapsMayMapRecordExist(builder, mapC, ext)),
    builder.invoke(InputRelationsPredefined.placeholderValue, builder.some, mapC)
  )
}
