/*
 * Joins three parts with times: ext.CallMapPT for the method and placeholders, the substitution of
 * keyPh and valuePh into keyC and valueC at the statement, and a check on mapC. The constructor
 * fixes the statement, pt and constants, while method, keyPh and valuePh come with each call.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.globalPossibleValues
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.unknownConst

/**
 * ext.typeBasedFiltering picks the mapC check: MapsMayTypeFilteredMap when it is on,
 * MapsMayUnfilteredMap otherwise. Unlike keyPh, the valuePh substitution has no unknownConst
 * fallback.
 */
class MapsMayUpdateCallMapExpr(
  val builder: ExpressionBuilder,
  val ext: MapsMayExtension,
  val statement: S,
  val pt: K,
  val mapC: C,
  val keyC: C,
  val valueC: C,
) : (M, C, C) -> RmlRelationExpression {
  /**
   * The key placeholder maps to keyC directly, or to unknownConst, then keyC may be any
   * globalPossibleValues entry.
   */
  override fun invoke(method: M, keyPh: C, valuePh: C): RmlRelationExpression = builder.times(
    builder.times(
      builder.times(
        builder.invoke(ext.CallMapPT, method, statement, pt, mapC, keyPh, valuePh), builder.plus(
          builder.invoke(substitutePlaceholders, statement, method, pt, keyPh, keyC), builder.times(
            builder.invoke(substitutePlaceholders, statement, method, pt, keyPh, builder.unknownConst),
            builder.invoke(globalPossibleValues, keyC),
          )
        )
      ), builder.invoke(substitutePlaceholders, statement, method, pt, valuePh, valueC)
    ), builder.Else(
      builder.If(ext.typeBasedFiltering, MapsMayTypeFilteredMap(mapC, ext)), MapsMayUnfilteredMap(mapC)
    )
  )
}
