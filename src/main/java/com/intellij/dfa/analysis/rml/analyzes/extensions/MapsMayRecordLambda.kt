/*
 * For a record r, combines curRecordInstances of mapC and r with MapRecordTC of r, taken from the
 * extension passed in, through the builder's `*`.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class MapsMayRecordLambda(
      private val unite: ExpressionBuilder,
      private val mapC: C,
      private val extension: MapsMayExtension
) : (R) -> RmlRelationExpression {
  override fun invoke(r: R): RmlRelationExpression {
    return with(unite) { curRecordInstances(mapC, r) * extension.MapRecordTC(r) }
  }
}
