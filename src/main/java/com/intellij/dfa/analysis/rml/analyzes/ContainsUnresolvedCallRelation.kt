/*
 * Supplies the per-M body that UnresolvedCallRelation quantifies over: callExpression from s to m
 * with any third argument, joined by builder.times with owner's ContainsUnresolvedCall relation on
 * m.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * owner is kept so that invoke can refer to its ContainsUnresolvedCall relation.
 */
class ContainsUnresolvedCallRelation(
  builder: ExpressionBuilder,
  val s: S,
  val owner: PreludeAnalysis
) : (M) -> RmlRelationExpression {

  private val builder = builder
  override fun invoke(m: M): RmlRelationExpression {
    return builder.times(
      builder.invoke(InputRelations.callExpression, s, m, builder.some),
      builder.invoke(owner.ContainsUnresolvedCall, m)
    )
  }

}
