/*
 * For a given M and O, produces InputRelations.callExpression joined with an existential over two
 * C values built by PlaceholderPairRelation; the builder, f, c1, c2 and of are fixed at
 * construction and passed on unchanged.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class CallSitePlaceholders(
  val bd: ExpressionBuilder,
  val f: F,
  val c1: C,
  val c2: C,
  val of:FieldsMustExtension
) : (M, O) -> RmlRelationExpression {
  override fun invoke(m: M, o: O) = with(bd) {
    // exist is given a function of two C values, so PlaceholderPairRelation's ph1 and ph2 come
    // from exist, while m and o come from this invoke.
    InputRelations.callExpression(some, m, o) *
        exist(PlaceholderPairRelation(bd, m, f, o, c1, c2, of))
  }
}
