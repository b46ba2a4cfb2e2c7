/*
 * Supplies the quantified part of CaptureValue for a state s and variable v. s must be reached in
 * context k, a Capture fact must tie s, v, o and rule, and incomingPT must tie s, k, v and c. In
 * addition, c must pass a final test made of two alternatives joined by `+`.
 */
package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.STR
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class ProgramRuleBInner(
  private val builder: ExpressionBuilder,
  private val k: K,
  private val o: O,
  private val rule: STR,
  private val c: C,
) : (S, V) -> RmlRelationExpression {
  override fun invoke(
    s: S,
    v: V
  ): RmlRelationExpression = with(builder) {
    // The last factor joins two alternatives with `+`. One is placeholderValue with `some` in its
    // first position. The other is an existential over ProgramRuleBInnermost, so c may match
    // through either branch.
    reached(s, k) * TaintDfaInputRelations.Capture(s, v, o, rule) * incomingPT(s, k, v, c) *
    (InputRelationsPredefined.placeholderValue(some, c) + exist(ProgramRuleBInnermost(builder, c)))
  }
}
