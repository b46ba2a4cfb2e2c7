/*
 * Supplies the per-S body for the existential in CurFunctionUnresolvedRelation:
 * unresolvedCallTransitive applied to s with the builder given at construction.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class UnresolvedCallTransitiveLambda(
  builder: ExpressionBuilder
) : (S) -> RmlRelationExpression {

  private val builder = builder
  override fun invoke(s: S): RmlRelationExpression {
    return builder.invoke(unresolvedCallTransitive, s)
  }

}
