/*
 * For placeholders ph1 and ph2, builds a product of four factors: modifiedHeapPT from ph1 through
 * f to ph2, substitution of ph1 by c1 and of ph2 by c2 at o, and an If on of.handleUnknowns that
 * selects IfUnknownsBranch or ElseUnknownsBranch.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Links the modified heap of the callee to the caller contexts via placeholder substitution.
internal class PlaceholderPairRelation(
  val builder: ExpressionBuilder,
  val m: M,
  val f: F,
  val o: O,
  val c1: C,
  val c2: C,
  val of : FieldsMustExtension
) : (C, C) -> RmlRelationExpression {
  /**
   * Called by exist in CallSitePlaceholders, so ph1 and ph2 are whatever exist binds, while m, f,
   * o, c1, c2 and of are fixed by the constructor.
   */
  override fun invoke(ph1: C, ph2: C) = with(builder) {
    modifiedHeapPT(m, some, ph1, f, ph2) *
        substitutePlaceholdersInsensitive(m, o, ph1, c1) *
        substitutePlaceholdersInsensitive(m, o, ph2, c2) *
      // @formatter:off
        If(of.handleUnknowns, IfUnknownsBranch(m,ph1,f)).Else(ElseUnknownsBranch(m, ph1, f))
      // @formatter:on
  }
}
