/*
 * Builds the call points-to rule relating call expression o in caller context k1 to value c,
 * leaving m, s, c1 and k2 to exist in CallsMayCallPTExist.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Holds no state, so one shared instance serves every use.
 */
internal object CallsMayCallPTRule
: ((ExpressionBuilder, O, K, C) -> RmlRelationExpression) {

  override fun invoke(assign: ExpressionBuilder, o: O, k1: K, c: C): RmlRelationExpression {
    return with(assign) {
      exist(CallsMayCallPTExist(
        assign, o, k1, c
      ))
    }
  }
}
