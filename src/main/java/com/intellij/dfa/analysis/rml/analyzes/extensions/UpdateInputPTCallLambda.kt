/*
 * Starts the nested chain that builds an input PT update for one o: the callExpression relation
 * for s, method and o, joined with an exist over UpdateInputPTPlaceholderLambda, which in turn
 * nests UpdateInputPTHeapLambda. Each level hands its captured values and the same builder down,
 * so every part is built in one ExpressionBuilder scope.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UpdateInputPTCallLambda(
  private val assign: ExpressionBuilder, private val s: S, private val method: M, private val n2: N,
  private val k: K, private val c2: C, private val owner: FieldsMayExtension
) : (O) -> RmlRelationExpression {
  override fun invoke(o: O): RmlRelationExpression = with(assign) {
    InputRelations.callExpression(s, method, o) * exist(UpdateInputPTPlaceholderLambda(assign, n2, method, s, k, c2, owner))
  }
}
