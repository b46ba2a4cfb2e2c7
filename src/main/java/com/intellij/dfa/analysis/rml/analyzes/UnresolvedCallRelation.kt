/*
 * Builds, for s, the builder.plus of two existentials: one over O using
 * UnresolvedNotExternalRelation and one over M using ContainsUnresolvedCallRelation.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class UnresolvedCallRelation(
  owner: PreludeAnalysis
) : (ExpressionBuilder, S) -> RmlRelationExpression {

  /**
   * owner is passed on to ContainsUnresolvedCallRelation, which reads its ContainsUnresolvedCall
   * relation.
   */
  private val owner: PreludeAnalysis = owner
  override fun invoke(builder: ExpressionBuilder, s: S): RmlRelationExpression {
    return builder.plus(
      builder.exist(
        UnresolvedNotExternalRelation(
          builder,
          s
        )
      ),
      builder.exist(
        ContainsUnresolvedCallRelation(
          builder,
          s,
          owner
        )
      )
    )
  }

}
