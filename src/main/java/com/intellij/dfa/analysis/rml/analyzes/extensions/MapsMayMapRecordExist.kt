/*
 * Supplies the body that MapsMayTypeFilteredMap hands to builder.exist, as a function of one R.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class MapsMayMapRecordExist(
  val builder: ExpressionBuilder,
  val mapC: C,
  val ext: MapsMayExtension,
) : (R) -> RmlRelationExpression {
  /**
   * The same R fills both calls, so builder.times combines curRecordInstances for mapC with
   * ext.MapRecordTC only at that shared R.
   */
  override fun invoke(it: R): RmlRelationExpression = builder.times(
    builder.invoke(curRecordInstances, mapC, it),
    builder.invoke(ext.MapRecordTC, it)
  )
}
