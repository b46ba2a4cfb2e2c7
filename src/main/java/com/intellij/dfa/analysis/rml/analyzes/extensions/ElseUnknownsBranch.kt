/*
 * Supplies the Else argument of the If in PlaceholderPairRelation, opposite IfUnknownsBranch; it
 * negates modifiedHeapPT over m, ph1 and f with unknownConst in the last slot.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.unknownConst

// Else branch: the placeholder field must not point to the unknown constant.
internal class ElseUnknownsBranch(
  val m: M,
  val ph1: C,
  val f: F
) : (ExpressionBuilder) -> RmlRelationExpression {
  override fun invoke(b: ExpressionBuilder): RmlRelationExpression = with(b) {
    // In PlaceholderPairRelation the last argument of modifiedHeapPT is ph2, while here it is
    // fixed to unknownConst.
    !modifiedHeapPT(m, some, ph1, f, unknownConst)
  }
}
