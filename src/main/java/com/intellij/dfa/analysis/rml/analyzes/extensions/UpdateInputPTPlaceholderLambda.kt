/*
 * Middle step of the UpdateInputPT chain: for a placeholder ph2 it pairs placeholderValue(n2, ph2)
 * with an exist over UpdateInputPTHeapLambda built with that ph2. Binding ph2 before the inner
 * lambda is built makes inputHeapPT there refer to the same placeholder whose value is n2.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UpdateInputPTPlaceholderLambda(
  private val assign: ExpressionBuilder, private val n2: N, private val method: M, private val s: S,
  private val k: K, private val c2: C,
  private val owner: FieldsMayExtension
) : (C) -> RmlRelationExpression {
  override fun invoke(ph2: C): RmlRelationExpression = with(assign) {
    InputRelationsPredefined.placeholderValue(n2, ph2) * exist(UpdateInputPTHeapLambda(assign, method, ph2, s, k, c2, owner))
  }
}
