/*
 * Builds the body that WithPlaceholdersExistsBody hands to exist, with m2 and n2 as the variables
 * it binds; c, p, s and ph are fixed by the caller. The inputPT check is wrapped in
 * disableSemiNaive, while both alternatives after it are built normally.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class WithPlaceholdersPair(private val builder: ExpressionBuilder, private val c: C,
                                     private val p: P, private val s: S,
                                     private val ph: C) :
        (M, N) -> RmlRelationExpression {
  override fun invoke(m2: M, n2: N): RmlRelationExpression {
    return with(builder) {
      // After the inputPT check on m2 and n2, either dependentCondition1 holds for c and p, or
      // another N is sought through WithPlaceholdersSecond.
      builder.disableSemiNaive(WithPlaceholdersPairDisabled(builder,
          s,
          m2,
          n2,
          ph)) *
          (builder(dependentCondition1, m2, n2, c, p, builder.some) +
              builder.exist(WithPlaceholdersSecond(builder, c, m2, n2, p, s)))
    }
  }
}
