/*
 * Wraps ExistsDependentCondition for the given n in builder.exist. Since exist gets a function of
 * O rather than an O, n is the only value fixed here.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object ExistsAssign : (ExpressionBuilder, N) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, n: N): RmlRelationExpression {
    return builder.exist(ExistsDependentCondition(builder, n))
  }
}
