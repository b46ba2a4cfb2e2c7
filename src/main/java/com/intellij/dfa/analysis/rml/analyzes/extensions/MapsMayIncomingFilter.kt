/*
 * Supplies the rule term for outgoingMapPT as a function object. It takes the incoming map fact
 * for statement s, context k and the three C values, and combines it through the builder's `*`
 * with mapPTFilter on s, c1 and c2. c3 reaches only incomingMapPT, so the filter never looks at
 * it.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object MapsMayIncomingFilter : (ExpressionBuilder,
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
      incomingMapPT(s, k, c1, c2, c3) * mapPTFilter(s, c1, c2)
    }
  }
}
