/*
 * Tests the captured value c against a type r that exist quantifies. Either constantType(c, r) or
 * newRecordInstanceCreation with c and r must hold, and in both branches r must also satisfy
 * StringType.
 */
package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class ProgramRuleBInnermost(private val builder: ExpressionBuilder, private val c: C) : (R) -> RmlRelationExpression {
  override fun invoke(r: R): RmlRelationExpression = with(builder) {
    (InputRelations.constantType(c, r) + InputRelations.newRecordInstanceCreation(some, c, r)) * TaintDfaGlobalInputRelations.StringType(r)
  }
}
