/*
 * Joins three parts for v with nested builder.times: an existential over M from
 * CurFunctionNotStaticInitializerRelation, globalVar on v, and assigned on any first argument and
 * v.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object GlobalVarAssignedRelation : (ExpressionBuilder, V) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, v: V): RmlRelationExpression {
    return builder.times(
      builder.times(
        builder.exist(
          CurFunctionNotStaticInitializerRelation(
            builder
          )
        ),
        builder.invoke(InputRelationsGlobal.globalVar, v)
      ),
      builder.invoke(assigned, builder.some, v)
    )
  }

}
