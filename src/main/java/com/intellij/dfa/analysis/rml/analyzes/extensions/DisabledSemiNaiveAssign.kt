/*
 * Supplies the body of the function with no arguments that AssignHeapDisabledSemiNaive passes to
 * disableSemiNaive, reading of.InputHeapAccess and the negation of currentInputHeapPT.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Heap accesses whose context and field have no current points-to entry yet.
internal class DisabledSemiNaiveAssign(
  val builder: ExpressionBuilder,
  val of : FieldsMustExtension,
  val s: S,
  val c: C,
  val f: F
): ()-> RmlRelationExpression {
  override fun invoke(): RmlRelationExpression = with(builder) {
    // The ! negates currentInputHeapPT, so that factor removes the c, f pairs it matches; s
    // appears only in the first factor.
    of.InputHeapAccess(s, c, f) * !currentInputHeapPT(c, f, some)
  }
}
