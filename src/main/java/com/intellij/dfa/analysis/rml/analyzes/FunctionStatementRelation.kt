/*
 * Supplies the per-S body that AssignGlobalVarRelation quantifies over: functionStatement on m and
 * s, joined by builder.times with a sum of two alternatives.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class FunctionStatementRelation(
  builder: ExpressionBuilder,
  val m: M,
  val v: V
) : (S) -> RmlRelationExpression {

  private val builder: ExpressionBuilder = builder
  override fun invoke(s: S): RmlRelationExpression {
    return builder.times(
      builder.invoke(functionStatement, m, s),
      builder.plus(
        builder.invoke(assigned, s, v),
        builder.exist(
          CallAndAssignedGlobalRelation(
            builder,
            s,
            v
          )
        )
      )
    )
  }

}
