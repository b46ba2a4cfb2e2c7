/*
 * Builds the virtual-dispatch filter body for statement s and target m as a union of two cases.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Non-virtual functions pass; virtual ones need a matching dispatch target.
internal class CallsMayVirtualDispatchFilterRule(
  private val extension: CallsMayExtension,
)
: ((ExpressionBuilder, S, M) -> RmlRelationExpression) {

  override fun invoke(assign: ExpressionBuilder, s: S, m: M): RmlRelationExpression {
    return with(assign) {
      // virtualFunction with assign.some matches m for any target, so the left case accepts m only
      // when m has no virtualFunction row. The right case binds the call expression o through
      // exist.
      !InputRelationsGlobal.virtualFunction(m, assign.some) + exist(CallsMayVirtualDispatchFilterExist(
        assign, s, m, extension
      ))
    }
  }

}
