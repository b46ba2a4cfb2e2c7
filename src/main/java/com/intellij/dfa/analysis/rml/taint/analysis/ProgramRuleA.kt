/*
 * Builds the SinkValue rule body. For a method m it requires curFunction(m), combined by `*` with
 * an existential over ProgramRuleAInner. The rule's k, o, d and r are fixed inside that
 * existential, and the inner state, variable, value and field are left free.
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

object ProgramRuleA: (ExpressionBuilder, M, K, O, STR, C) -> RmlRelationExpression {
  override fun invoke(
    builder: ExpressionBuilder,
    m: M,
    k: K,
    o: O,
    r: STR,
    d: C,
  ): RmlRelationExpression = with(builder){
    // The quantified variables are the parameters of ProgramRuleAInner.invoke. The constructor
    // takes d before r, so the arguments are passed in a different order from this method's
    // parameters.
    InputRelations.curFunction(m) * (exist(ProgramRuleAInner(builder, k, o, d, r)))
  }
}
