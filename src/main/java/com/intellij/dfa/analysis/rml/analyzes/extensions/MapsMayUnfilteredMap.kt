/*
 * Gives the expression for mapC with no filter: Any applied to mapC alone.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class MapsMayUnfilteredMap(val mapC: C) : (ExpressionBuilder) -> RmlRelationExpression {
  /**
   * The builder is supplied only when the function is invoked, not stored.
   */
  override fun invoke(builder: ExpressionBuilder): RmlRelationExpression = builder.invoke(Any, mapC)
}
