/*
 * Supplies the quantified part of SinkValue for a state s, variable v, value c and field f. It
 * joins five facts with `*`: s is reached in context k, a Sink fact ties s, v, o and f, incomingPT
 * ties s, k, v and c, incomingHeapPT ties s, k, c, f and d, and f must carry taint rule r.
 */
package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.analyzes.extensions.incomingHeapPT
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.STR
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * These constructor arguments stay fixed during one rule evaluation, while the parameters of
 * invoke are the ones exist quantifies over.
 */
class ProgramRuleAInner(
  private val builder: ExpressionBuilder,
  private val k: K,
  private val o: O,
  private val d: C,
  private val r: STR,
) : (S, V, C, F) -> RmlRelationExpression {
  override fun invoke(
    s: S,
    v: V,
    c: C,
    f: F
  ): RmlRelationExpression = with(builder) {
    // The same c appears in both incomingPT and incomingHeapPT, which links the two points-to
    // facts. Here d is the outer rule's value, not this c.
    reached(s, k) * TaintDfaInputRelations.Sink(s, v, o, f) * incomingPT(s, k, v, c) * incomingHeapPT(s, k, c, f, d) *
    TaintDfaPredefinedInputRelations.TaintRule(f, r)
  }
}
