/*
 * Builds the body, as a function of one O, that UpdateMapInputPTRule passes to builder.exist.
 * builder.times joins InputRelations.callExpression for statement, method and that O with a nested
 * builder.exist over MapsMayUpdateMapInputValueRule. The constructor fixes every other operand, so
 * only O changes from call to call.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class UpdateMapInputPTCallExist(
  val builder: ExpressionBuilder,
  val statement: S,
  val method: M,
  val n: N,
  val k: K,
  val ext: MapsMayExtension,
  val c: C
) : (O) -> RmlRelationExpression {

  /**
   * The O reaches the nested part only through this builder.times. MapsMayUpdateMapInputValueRule
   * takes its arguments as n, method, statement, k, ext, c, which is not this constructor's order,
   * so keep the two orders apart when editing.
   */
  override fun invoke(o: O): RmlRelationExpression = builder.times(
      builder.invoke(
          InputRelations.callExpression,
          statement,
          method,
          o,
      ),
      builder.exist(MapsMayUpdateMapInputValueRule(builder, n, method, statement, k, ext, c))
  )
}
