/*
 * Innermost step of the UpdateInputPT chain: for n1, ph1, c1 and f it ties inputHeapPT from ph1
 * through f to ph2 and placeholderValue of n1 to inputPT of n1 and c1. ph2 is fixed by
 * UpdateInputPTPlaceholderLambda, and c2, s, k, method and owner come down from
 * UpdateInputPTCallLambda.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UpdateInputPTHeapLambda(
  private val assign: ExpressionBuilder, private val method: M, private val ph2: C,
  private val s: S, private val k: K, private val c2: C,
  private val owner: FieldsMayExtension
) : (N, C, C, F) -> RmlRelationExpression {
  override fun invoke(n1: N, ph1: C, c1: C, f: F): RmlRelationExpression = with(assign) {
    // The last factor offers two alternatives via +: incomingHeapPT from c1 through f to c2, or
    // owner's UnknownHeapPT for the same c1, f and c2.
    inputHeapPT(method, ph1, f, ph2) * InputRelationsPredefined.placeholderValue(n1, ph1) * inputPT(s, k, method, n1, c1) *
    (incomingHeapPT(s, k, c1, f, c2) + owner.UnknownHeapPT(c1, f, c2))
  }
}
