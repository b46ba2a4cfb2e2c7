/*
 * Joins with builder.times a reached atom on s and k and an incomingPT atom on s, k, v and c. It
 * has the same shape as ReachedOutgoingPTTimes and differs from it only in the second relation.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object ReachedIncomingPTTimes : (ExpressionBuilder, S, K, V, C) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, s: S, k: K, v: V, c: C): RmlRelationExpression {
    return builder.times(builder(reached, s, k), builder(incomingPT, s, k, v, c))
  }
}
