/*
 * Builds callExpression from any first argument to m and o, joined by builder.times with the
 * negation of firstPassProcessedFunction on m.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object FirstPassCallRelation : (ExpressionBuilder, M, O) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, m: M, o: O): RmlRelationExpression {
    return builder.times(
      builder.invoke(InputRelations.callExpression, builder.some, m, o),
      builder.not(builder.invoke(firstPassProcessedFunction, m))
    )
  }

}
