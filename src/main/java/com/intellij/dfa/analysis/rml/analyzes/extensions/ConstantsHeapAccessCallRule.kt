/*
 * Builds the call branch of ConstantsHeapAccessRule: for a fixed s, c and f, it forms a relation
 * over m, ph1 and o from three terms joined with the builder's `*` operator.
 * ConstantsHeapAccessRule hands an instance to exist, so m, ph1 and o are the variables that exist
 * supplies.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ConstantsHeapAccessCallRule(private val builder: ExpressionBuilder,
                                           private val s: S,
                                           private val c: C,
                                           private val f: F) : Function3<M, C, O, RmlRelationExpression> {
  /**
   * ph1 appears in both the points-to term and the heap term, and m appears in all three terms, so
   * one value of each must fit every term at once; o links the call term to the points-to term.
   */
  override fun invoke(m: M, ph1: C, o: O): RmlRelationExpression =
    with(builder) { InputRelations.callExpression(s, m, o) * inputMayPointsTo(m, o, ph1, c) * filteredInputHeapPT(m, ph1, f, some) }
}
