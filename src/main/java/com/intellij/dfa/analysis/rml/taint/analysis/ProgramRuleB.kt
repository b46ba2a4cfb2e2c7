/*
 * Builds the CaptureValue rule body. It joins curFunction(m) with an existential over
 * ProgramRuleBInner, where the state and variable are quantified. The values k, o, rule and c come
 * from this rule's own arguments.
 */
package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.STR
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object ProgramRuleB: (ExpressionBuilder, M, K, C, O, STR) -> RmlRelationExpression {
  override fun invoke(
    builder: ExpressionBuilder,
    m: M,
    k: K,
    c: C,
    o: O,
    rule: STR,
  ): RmlRelationExpression = with(builder){
    // Unlike ProgramRuleA, c is an argument of the rule itself, so the inner chain constrains that
    // value directly.
    InputRelations.curFunction(m) * exist(ProgramRuleBInner(builder, k, o, rule, c))
  }
}
