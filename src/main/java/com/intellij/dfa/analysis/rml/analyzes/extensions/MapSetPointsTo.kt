/*
 * Joins two cases with plus: an existential over a bound constant built by MapSetPointsToExist,
 * and an unknownConst case. The builder supplies every operator, and the caller's statement, pt,
 * variable and c1 pass through unchanged.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.unknownConst

/**
 * Plus of two cases: a known C reaching v that aliasingConsts links to c1, or unknownConst
 * reaching v.
 */
object MapSetPointsTo: (ExpressionBuilder, S, K, V, C) -> RmlRelationExpression {
  /**
   * MapSetPointsToExist takes variable before pt, the reverse of this signature. Only the first
   * case checks mapSet. In the second case, c1 is bounded only by Any.
   */
  override fun invoke(
    builder: ExpressionBuilder, statement: S, pt: K, variable: V, c1: C
  ): RmlRelationExpression = builder.plus(
    builder.exist(MapSetPointsToExist(builder, statement, variable, pt, c1)),
    builder.times(
      builder.invoke(
        incomingPT, statement, pt, variable, builder.unknownConst
      ), builder.invoke(Any, c1)
    )
  )
}
