/*
 * Builds the relation over s and v by returning InputRelations.uncontrolledVarStmt(s, v) directly.
 * No analysis instance is needed, so this is an object rather than a class.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object UncontrolledVarRelation : Function3<ExpressionBuilder, S, V, RmlRelationExpression> {
  override fun invoke(assign: ExpressionBuilder, s: S, v: V): RmlRelationExpression {
    return with(assign) {
      InputRelations.uncontrolledVarStmt(s, v)
    }
  }
}
