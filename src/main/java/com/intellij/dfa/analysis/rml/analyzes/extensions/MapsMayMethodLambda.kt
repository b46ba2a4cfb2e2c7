/*
 * Maps a method m to the map facts it brings in as input. m must be the current function, `some`
 * must be a placeholder value for mapC, and inputMapPT must hold for mapC under a key.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.unknownConst
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class MapsMayMethodLambda(
      private val unite: ExpressionBuilder,
      private val mapC: C,
      private val keyC: C
) : (M) -> RmlRelationExpression {
  /**
   * The `+` of the two inputMapPT calls admits input facts recorded under unknownConst as well as
   * those recorded under keyC itself.
   */
  override fun invoke(m: M): RmlRelationExpression {
    return with(unite) {
      (InputRelations.curFunction(m) *
       InputRelationsPredefined.placeholderValue(some, mapC)) *
      (inputMapPT(m, mapC, keyC, some) + inputMapPT(m, mapC, unknownConst, some))
    }
  }
}
