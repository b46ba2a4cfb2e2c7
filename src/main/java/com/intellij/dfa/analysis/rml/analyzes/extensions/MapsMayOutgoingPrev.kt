/*
 * Describes one candidate predecessor prev of statement s. It holds when prev has an outgoingMapPT
 * fact for the same context and C values and jump(prev, s) links the two.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.jump
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class MapsMayOutgoingPrev(
      private val unite: ExpressionBuilder,
      private val k: K,
      private val c1: C,
      private val c2: C,
      private val c3: C,
      private val s: S
) : (S) -> RmlRelationExpression {
  /**
   * All fields are fixed when MapsMayIncomingReached builds this object; only prev varies between
   * calls under exist.
   */
  override fun invoke(prev: S): RmlRelationExpression {
    return with(unite) { outgoingMapPT(prev, k, c1, c2, c3) * jump(prev, s) }
  }
}
