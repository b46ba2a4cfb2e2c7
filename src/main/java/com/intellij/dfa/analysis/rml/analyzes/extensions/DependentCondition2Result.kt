/*
 * Does for two-variable conditions what DependentCondition1Result does for one: the
 * current-function input, curDependentCondition2 over n1, n2, p and n, and the extension's negated
 * unknown-number test are joined into one relation.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/** Dependent conditions on two variables in the current function whose result [n] is not unknown. */
class DependentCondition2Result(private val extension: ConditionsExtension) : (ExpressionBuilder, M, N, N, P, N) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, m: M, n1: N, n2: N, p: P, n: N): RmlRelationExpression {
    return with(builder) {
      // The unknown test checks the result n, not either input n1 or n2.
      InputRelations.curFunction(m) *
      curDependentCondition2(n1, n2, p, n) *
      !extension.UnknownConditionNum(n)
    }
  }
}
