/*
 * Builds an expression that joins, with builder.times, globalVar on v and an existential over the
 * S that FunctionStatementRelation binds for the given m and v.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object AssignGlobalVarRelation : (ExpressionBuilder, M, V) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, m: M, v: V): RmlRelationExpression {
    // Only m and v stay free in the result, because builder.exist binds the S.
    return builder.times(
      builder.invoke(InputRelationsGlobal.globalVar, v),
      builder.exist(
        FunctionStatementRelation(
          builder,
          m,
          v
        )
      )
    )
  }

}
