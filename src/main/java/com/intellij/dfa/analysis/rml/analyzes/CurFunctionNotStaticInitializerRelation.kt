/*
 * Supplies the per-M body for GlobalVarAssignedRelation: curFunction on m, joined by builder.times
 * with the negation of staticInitializerFunction on m.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class CurFunctionNotStaticInitializerRelation(
  builder: ExpressionBuilder
) : (M) -> RmlRelationExpression {

  private val builder = builder
  /**
   * Both sides refer to the same m, which is the variable that the enclosing builder.exist binds.
   */
  override fun invoke(m: M): RmlRelationExpression {
    return builder.times(
      builder.invoke(InputRelations.curFunction, m),
      builder.not(builder.invoke(InputRelationsGlobal.staticInitializerFunction, m))
    )
  }

}
