/*
 * Defines the relation over s, c and f that ConstantsHeapAccessProgram assigns. It joins a
 * field-access branch and a call branch with `+` as alternatives, and each branch is wrapped in
 * exist over its own invoke parameters.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object ConstantsHeapAccessRule : Function4<ExpressionBuilder, S, C, F, RmlRelationExpression> {
  override fun invoke(builder: ExpressionBuilder,
                      s: S,
                      c: C,
                      f: F): RmlRelationExpression =
    with(builder) {
      exist(ConstantsHeapAccessFieldRule(builder, s, f, c))  +  exist(ConstantsHeapAccessCallRule(builder, s, c, f))
    }
}
