/*
 * Builds the field branch of ConstantsHeapAccessRule as a relation over a single V, with s, f and
 * c fixed by the constructor.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ConstantsHeapAccessFieldRule(private val builder: ExpressionBuilder,
                                            private val s: S,
                                            private val f: F,
                                            private val c: C) : Function1<V, RmlRelationExpression> {
  override fun invoke(v: V): RmlRelationExpression {
    return with(builder) {
      // The shared v links the fieldAccess term on s and f to the varMayPointsTo term on c.
      // Because invoke takes one parameter, exist in ConstantsHeapAccessRule has only v to bind.
      fieldAccess(s, v, f) * varMayPointsTo(v, c)
    }
  }
}
