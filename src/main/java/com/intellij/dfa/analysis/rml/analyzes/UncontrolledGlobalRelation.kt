/*
 * Returns uncontrolledGlobal applied to the DSL value some and to v, so v is the only parameter.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object UncontrolledGlobalRelation : Function2<ExpressionBuilder, V, RmlRelationExpression> {
  override fun invoke(assign: ExpressionBuilder, v: V): RmlRelationExpression {
    return with(assign) {
      uncontrolledGlobal(some, v)
    }
  }
}
