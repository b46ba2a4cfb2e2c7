/*
 * Builds the existential body for CallsMayVirtualDispatchFilterRule. It binds the call expression
 * o of statement s to m and checks the first argument, index 0, against virtual targets.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Call expression whose first argument has no points-to info or matches a virtual target.
internal class CallsMayVirtualDispatchFilterExist(
  private val assign: ExpressionBuilder,
  private val s: S,
  private val m: M,
  private val extension: CallsMayExtension,
)
: ((O) -> RmlRelationExpression) {

  override fun invoke(o: O): RmlRelationExpression {
    return with(assign) {
      // The negated branch uses assign.some for the value, so it holds when o has no points-to row
      // for argument 0 at all. Otherwise CallsMayVirtualTargetExist must find a target r and a
      // value c.
      InputRelations.callExpression(s, m, o) * (
        !argumentMayPointsTo(
          o, const<N>("0"), assign.some
        ) + exist(CallsMayVirtualTargetExist(assign, m, extension, s))
      )
    }
  }
}
