/*
 * Supplies the per-O body for UnresolvedCallRelation: unresolvedCall on s and o, joined by
 * builder.times with the negation of externalCall on s and o.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class UnresolvedNotExternalRelation(
  builder: ExpressionBuilder,
  val s: S
) : (O) -> RmlRelationExpression {

  private val builder = builder
  override fun invoke(o: O): RmlRelationExpression {
    // s is fixed at construction, while o is the variable that the enclosing builder.exist binds.
    return builder.times(
      builder.invoke(unresolvedCall, s, o),
      builder.not(builder.invoke(InputRelations.externalCall, s, o))
    )
  }

}
