package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class WithPlaceholdersSecond(private val builder: ExpressionBuilder, private val c: C,
                                       private val m: M, private val n: N,
                                       private val p: P, private val s: S) :
        (N) -> RmlRelationExpression {
  /**
   * n1 comes from the exist in WithPlaceholdersPair, so each candidate N gets its own
   * inputPT check.
   */
  override fun invoke(n1: N): RmlRelationExpression {
    return with(builder) {
      // c must have no placeholderValue row with builder.some first; dependentCondition2 may then
      // hold directly or swapped through WithPlaceholdersSecondExist.
      builder.disableSemiNaive(WithPlaceholdersSecondDisabled(builder,
          s,
          m,
          n1,
          c)) *
          builder.not(builder(InputRelationsPredefined.placeholderValue, builder.some, c)) *
          (builder(dependentCondition2, m, n, n1, p, builder.some) +
              builder.exist(WithPlaceholdersSecondExist(builder, m, n1, n, p)))
    }
  }

}
