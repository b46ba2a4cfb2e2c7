/*
 * Produces builder.not over ext.CallMapPT applied to method, statement, pt, mapC, keyC and
 * builder.some. Every operand is fixed when the object is built, which is why invoke takes no
 * arguments.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class MapsMayNoCallMapPT(
  val builder:ExpressionBuilder,
  val ext: MapsMayExtension,
  val method: M,
  val statement: S,
  val pt: K,
  val mapC: C,
  val keyC: C,
) : () -> RmlRelationExpression {
  /**
   * Each call to invoke asks the builder again and builds a new expression from the same stored
   * values.
   */
  override fun invoke(): RmlRelationExpression = builder.not(
    builder.invoke(ext.CallMapPT, method, statement, pt, mapC, keyC, builder.some)
  )
}
