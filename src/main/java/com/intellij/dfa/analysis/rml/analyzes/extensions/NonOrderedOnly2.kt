package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Each call rebuilds the relation from the current conditionsExtension, so it follows whichever
 * NonOrderedDependentConditions2 that extension holds.
 */
class NonOrderedOnly2(private val conditionsExtension: ConditionsExtension) :
        (ExpressionBuilder, N, N, P) -> RmlRelationExpression {

  override fun invoke(unite: ExpressionBuilder, n1: N, n2: N, p: P): RmlRelationExpression {
    // Argument order n1, n2, p must match NonOrderedDependentConditions2; unlike OrderedOnly2 there is
    // no trailing N.
    return unite(conditionsExtension.NonOrderedDependentConditions2, n1, n2, p)
  }
}
