/*
 * Builds the body of the exist in WithPlaceholdersSecond and binds a second P, p2. The
 * dependentCondition2 term takes n2 and n1 in the order the constructor stores them, and
 * flippedComparison links the fixed p1 to p2.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * The constructor names are crossed relative to WithPlaceholdersSecond. That class passes its n1
 * as n2 and its n as n1, and this crossing produces the swap.
 */
class WithPlaceholdersSecondExist(private val builder: ExpressionBuilder,
                                            private val m: M,
                                            private val n2: N,
                                            private val n1: N,
                                            private val p1: P
) :
        (P) -> RmlRelationExpression {
  override fun invoke(p2: P): RmlRelationExpression {
    return with(builder) {
      // Mirrors the direct dependentCondition2 term of WithPlaceholdersSecond with both
      // N swapped, accepting any p2 that flippedComparison relates to p1.
      builder(dependentCondition2, m, n2, n1, p2, builder.some) *
          builder(InputRelationsPredefined.flippedComparison, p1, p2)
    }
  }

}
