/*
 * Applies orderedDependentConditions2 to its four arguments through the given builder. As a
 * singleton object it carries no state, unlike NonOrderedOnly2, which needs a ConditionsExtension.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object OrderedOnly2 :
        (ExpressionBuilder, N, N, P, N) -> RmlRelationExpression {

  override fun invoke(unite: ExpressionBuilder, n1: N, n2: N, p: P, n: N): RmlRelationExpression {
    return unite(orderedDependentConditions2, n1, n2, p, n)
  }
}
