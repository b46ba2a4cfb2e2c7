/*
 * Builds a relation expression from a builder and S, C and F values by joining constantsHeapAccess
 * with InputRelationsPredefined.placeholderValue through the builder's * operator; the object
 * holds no state, so one instance serves every call.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object AssignConstantPlaceholder : (ExpressionBuilder, S, C, F) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, s: S, c: C, f: F) = with(builder) {
    // Only c is shared by both factors; the other slot of placeholderValue is filled with the
    // builder's some.
    constantsHeapAccess(s, c, f) * InputRelationsPredefined.placeholderValue(some, c)
  }
}
