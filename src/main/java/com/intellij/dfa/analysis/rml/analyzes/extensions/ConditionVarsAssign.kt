/*
 * Builds one relation expression per (S, V) pair, with the O fixed at construction, so every
 * expression made by one instance shares the same o in its conditionVar1 and
 * statementWithCondition atoms.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.conditionVar1
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.statementWithCondition
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ConditionVarsAssign(
  private val builder: ExpressionBuilder,
  private val o: O
) : (S, V) -> RmlRelationExpression {
  override fun invoke(s: S, v: V): RmlRelationExpression {
    // The inner times pairs the two atoms, and the outer one adds the forAll part, which gets
    // ForAllIncomingImplication bound to this same s and v.
    return builder.times(builder.times(builder(conditionVar1, o, builder.some, v, builder.some, builder.some),
                                       builder(statementWithCondition, s, o)), builder.forAll(ForAllIncomingImplication(builder, s, v)))
  }
}
