/*
 * Builds the inputPT test that WithPlaceholdersPair wraps in disableSemiNaive. inputPT must hold
 * for s, m, n and ph with builder.some in the second place, and must not hold for the same s, m
 * and n with the constant from getUnknownConst.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.getUnknownConst
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class WithPlaceholdersPairDisabled(private val builder: ExpressionBuilder, private val s: S,
                                         private val m: M, private val n: N, private val ph: C) :
        () -> RmlRelationExpression {

  override fun invoke(): RmlRelationExpression {
    return with(builder) {
      builder(inputPT, s, builder.some, m, n, ph) *
          builder.not(builder(inputPT, s, builder.some, m, n, getUnknownConst(builder)))
    }
  }
}
