/*
 * Builds the same implication shape as ForAllIncomingImplication, with the held V named v1. For a
 * given C, an incomingPT atom on s, v1 and c implies a placeholderValue atom on that c.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ForAllIncomingImplicationSecond(
  private val builder: ExpressionBuilder,
  private val s: S, private val v1: V
) : (C) -> RmlRelationExpression {
  override fun invoke(c: C): RmlRelationExpression {
    // The premise and the conclusion share c, which is what ties the placeholderValue atom to the
    // same C named in the incomingPT atom.
    return builder.implies(builder(incomingPT, s, builder.some, v1, c),
                           builder(InputRelationsPredefined.placeholderValue, builder.some, c))
  }
}
