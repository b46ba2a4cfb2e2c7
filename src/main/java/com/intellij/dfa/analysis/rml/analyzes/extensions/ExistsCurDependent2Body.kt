/*
 * Supplies the body that ExistsCurDependent2 passes to exist. For each n1, n2 and p it is given,
 * the result combines curDependentCondition2 with ConditionsWithPlaceholders2 from
 * conditionsExtension.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class ExistsCurDependent2Body(private val builder: ExpressionBuilder,
                                       private val node: N,
                                       private val conditionsExtension: ConditionsExtension,
                                       private val o: O,
                                       private val b: B) :
        (N, N, P) -> RmlRelationExpression {

  override fun invoke(n1: N, n2: N, p: P): RmlRelationExpression {
    return with(builder) {
      // Both factors share n1, n2 and p, so * ties them to the same bound values. The fixed node
      // appears only in the first factor, and o and b only in the second.
      builder(curDependentCondition2, n1, n2, p, node) * builder(conditionsExtension.ConditionsWithPlaceholders2, o, b, n1, n2, p)
    }
  }
}
