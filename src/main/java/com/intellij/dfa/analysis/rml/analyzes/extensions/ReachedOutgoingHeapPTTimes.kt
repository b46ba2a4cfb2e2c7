/*
 * Joins with builder.times a reached atom on s and k and an outgoingHeapPT atom on s, k, c1, f and
 * c2. As an object with no state, its result depends only on its arguments, and both atoms share s
 * and k.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object ReachedOutgoingHeapPTTimes : (ExpressionBuilder, S, K, C, F, C) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, s: S, k: K, c1: C, f: F, c2: C): RmlRelationExpression {
    return builder.times(builder(reached, s, k), builder(outgoingHeapPT, s, k, c1, f, c2))
  }
}
