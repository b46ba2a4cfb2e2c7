/*
 * Takes the current function's one-variable dependent conditions and drops rows whose result n2
 * the extension marks as unknown. The ConditionsExtension given to the constructor supplies that
 * test, so each instance is tied to one extension.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/** Dependent conditions on one variable in the current function whose result [n2] is not unknown. */
class DependentCondition1Result(private val extension: ConditionsExtension) : (ExpressionBuilder, M, N, C, P, N) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, m: M, n1: N, c: C, p: P, n2: N): RmlRelationExpression {
    return with(builder) {
      // The negation covers only UnknownConditionNum on n2; n1, c and p pass through unfiltered.
      InputRelations.curFunction(m) *
      curDependentCondition1(n1, c, p, n2) *
      !extension.UnknownConditionNum(n2)
    }
  }
}
