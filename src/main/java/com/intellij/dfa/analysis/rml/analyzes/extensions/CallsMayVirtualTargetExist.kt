/*
 * Builds the existential body used by CallsMayVirtualDispatchFilterExist, where exist binds a
 * virtual target r and a value c for call target m in statement s.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Virtual target whose first argument's points-to type passes the type filter.
internal class CallsMayVirtualTargetExist(
  private val assign: ExpressionBuilder,
  private val m: M,
  private val extension: CallsMayExtension,
  private val s: S,
)
: ((R, C) -> RmlRelationExpression) {

  override fun invoke(r: R, c: C): RmlRelationExpression {
    return with(assign) {
      // r links the virtualFunction row to typeFilter, and c links the points-to value of argument
      // 0 to it. ArgumentPT's second slot and typeFilter's third slot stay open with assign.some,
      // and typeFilter's last value is fixed to true.
      InputRelationsGlobal.virtualFunction(m, r) *
        extension.ArgumentPT(
          s, assign.some, m, const<N>("0"), c
        ) * typeFilter(c, r, assign.some, const<B>(true))
    }
  }
}
