/*
 * Given an O, joins with builder.times a dependentCondition atom and an unknownCondition atom. In
 * the dependentCondition atom, o is the second argument and n, fixed at construction, is the
 * fourth. The unknownCondition atom uses the same o.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.unknownCondition
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ExistsDependentCondition(private val builder: ExpressionBuilder, private val n: N) : (O) -> RmlRelationExpression {
  override fun invoke(o: O): RmlRelationExpression {
    return builder.times(builder(dependentCondition, builder.some, o, builder.some, n), builder(unknownCondition, o))
  }
}
