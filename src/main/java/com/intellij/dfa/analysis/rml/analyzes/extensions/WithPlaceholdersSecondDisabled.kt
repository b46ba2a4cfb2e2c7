/*
 * Builds the inputPT test that WithPlaceholdersSecond wraps in disableSemiNaive, with c in the
 * last place. The row for c must exist, and no row with the unknown constant may exist for the
 * same s, m and n.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.getUnknownConst
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Same body as WithPlaceholdersPairDisabled, but WithPlaceholdersSecond builds it
 * with the newly bound n1 rather than the pair's n.
 */
class WithPlaceholdersSecondDisabled(private val builder: ExpressionBuilder, private val s: S,
                                               private val m: M, private val n: N,
                                               private val c: C) :
        () -> RmlRelationExpression {
  override fun invoke(): RmlRelationExpression {
    return with(builder) {
      // The negated term repeats s, m and n, so an unknown row for a different N does not block
      // this one.
      builder(inputPT, s, builder.some, m, n, c) *
          builder.not(builder(inputPT, s, builder.some, m, n, getUnknownConst(builder)))
    }
  }
}
