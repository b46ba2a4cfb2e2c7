/*
 * Builds, for a given C, an implication. Its premise is an incomingPT atom on the held s and v and
 * that c, and its conclusion is a placeholderValue atom on the same c.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ForAllIncomingImplication(
  private val builder: ExpressionBuilder,
  private val s: S, private val v: V
) : (C) -> RmlRelationExpression {
  override fun invoke(c: C): RmlRelationExpression {
    // ConditionVarsAssign creates this with its own s and v and passes it to builder.forAll, so c
    // is the only argument that differs between calls.
    return builder.implies(builder(incomingPT, s, builder.some, v, c),
                           builder(InputRelationsPredefined.placeholderValue, builder.some, c))
  }
}
