/*
 * Joins with builder.times a reached atom and the extension's AllowedStmtContexts relation, both
 * on the same s and k. It reads the relation that LoopBody assigns, so its result depends on the
 * extension instance given at construction.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ReachedAllowedTimes(private val extension: ConditionsExtension) : (ExpressionBuilder, S, K) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, s: S, k: K): RmlRelationExpression {
    return builder.times(builder(reached, s, k), builder(extension.AllowedStmtContexts, s, k))
  }
}
