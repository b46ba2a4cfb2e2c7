/*
 * For the C it is invoked with, builds the product of three relations: mapSet on the statement and
 * variable, incomingPT on the statement, K, variable and that C, and aliasingConsts on K, that C
 * and c1.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Body of the exist in MapSetPointsTo; the bound C is tied to c1 only through aliasingConsts.
 */
class MapSetPointsToExist(
  val builder: ExpressionBuilder,
  statement: S,
  variable: V,
  pt: K,
  val c1: C,
) : (C) -> RmlRelationExpression {

  /**
   * s, v and k keep the constructor arguments as public properties under short names.
   */
  val s = statement
  val v = variable
  val k = pt

  override fun invoke(it: C) = builder.times(
    builder.times(
      builder.invoke(mapSet, s, v),
      builder.invoke(incomingPT, s, k, v, it)
    ),
    builder.invoke(aliasingConsts, k, it, c1)
  )
}
