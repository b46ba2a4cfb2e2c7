/*
 * Supplies the per-M body that FunctionStatementRelation quantifies over: callExpression from s to
 * m2 with any third argument, joined by builder.times with assignedGlobal on m2 and v.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class CallAndAssignedGlobalRelation(
  builder: ExpressionBuilder,
  val s: S,
  val v: V
) : (M) -> RmlRelationExpression {

  private val builder = builder
  override fun invoke(m2: M): RmlRelationExpression {
    // builder.some leaves the third callExpression position unconstrained.
    return builder.times(
      builder.invoke(InputRelations.callExpression, s, m2, builder.some),
      builder.invoke(assignedGlobal, m2, v)
    )
  }

}
