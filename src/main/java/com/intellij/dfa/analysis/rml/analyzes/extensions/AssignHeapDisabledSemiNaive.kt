/*
 * Wraps a DisabledSemiNaiveAssign in builder.disableSemiNaive, handing it the same builder, the
 * stored FieldsMustExtension and this call's s, c and f.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class AssignHeapDisabledSemiNaive(
  val of: FieldsMustExtension
) : (ExpressionBuilder, S, C, F) -> RmlRelationExpression {
  /**
   * Each call builds a new DisabledSemiNaiveAssign, so nothing carries over between invocations;
   * disableSemiNaive receives it as a function that takes no arguments.
   */
  override fun invoke(builder: ExpressionBuilder, s: S, c: C, f: F) =
    builder.disableSemiNaive(DisabledSemiNaiveAssign(builder, of, s, c, f))
}
