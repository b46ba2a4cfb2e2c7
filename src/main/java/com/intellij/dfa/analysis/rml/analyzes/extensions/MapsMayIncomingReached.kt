/*
 * Builds the rule term for incomingMapPT. Statement s must be reached in context k, and some
 * predecessor statement must hold the same map fact on its outgoing side.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object MapsMayIncomingReached : (ExpressionBuilder,
                                 S,
                                 K,
                                 C,
                                 C,
                                 C) -> RmlRelationExpression {
  override fun invoke(unite: ExpressionBuilder,
                      s: S,
                      k: K,
                      c1: C,
                      c2: C,
                      c3: C): RmlRelationExpression {
    return with(unite) {
      // exist receives a function of S. MapsMayOutgoingPrev binds that predecessor, requires
      // outgoingMapPT at it and a jump into s, so facts move along jump edges.
      reached(s, k) * exist(MapsMayOutgoingPrev(unite, k, c1, c2, c3, s))
    }
  }
}
