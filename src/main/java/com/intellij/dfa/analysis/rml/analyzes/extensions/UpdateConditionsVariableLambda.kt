/*
 * Builds, for a given v, r and z, an expression joining instanceofCondition over o with an exist
 * over contexts built by UpdateConditionsContextLambda. The captured s, k and b pass unchanged to
 * that inner lambda, while v, r and z become fixed values inside it, so each context it checks is
 * tied to this one call's arguments.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UpdateConditionsVariableLambda(
  private val unite: ExpressionBuilder,
  private val o: O,
  private val s: S,
  private val k: K,
  private val b: B
) : (V, R, B) -> RmlRelationExpression {
  override fun invoke(v: V, r: R, z: B): RmlRelationExpression = with(unite) {
    InputRelations.instanceofCondition(o, v, r, z) * exist(UpdateConditionsContextLambda(unite, s, k, v, r, z, b))
  }
}
