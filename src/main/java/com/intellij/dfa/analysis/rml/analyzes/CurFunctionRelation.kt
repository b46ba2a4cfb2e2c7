/*
 * Wraps a single use of curFunction on m, so callers that hold a builder and an M can get that
 * relation expression without referring to InputRelations.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object CurFunctionRelation : (ExpressionBuilder, M) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, m: M): RmlRelationExpression {
    return builder.invoke(InputRelations.curFunction, m)
  }

}
