/*
 * Builds the expression that ParametersSubstitutorAnalysis assigns to virtualDispatchFilter2. It
 * is a function object that takes the DSL builder and a variable of type M and combines three
 * terms over that variable.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Holds the analysis instance so it can reach the internal FunctionArgumentPTSubstituted relation
 * and the virtualParamsSubstitution member.
 */
internal class SubstitutionRuleBuilder(private val analysis: ParametersSubstitutorAnalysis): (ExpressionBuilder, M) -> RmlRelationExpression {
  override fun invoke(lang: ExpressionBuilder,
                      variable: M): RmlRelationExpression {
    // with(lang) puts the builder's operators and helpers (!, +, exist, const and some) in scope
    // for the expression.
    return with(lang) {
      // Joins negated VirtualFunction and FunctionArgumentPTSubstituted terms with a
      // virtualParamsSubstitution check; the argument position is fixed to constant "0".
      !InputRelationsGlobal.VirtualFunction(variable, some) +
        !analysis.FunctionArgumentPTSubstituted(some, variable, some, const<N>("0"), some) +
        exist(analysis.virtualParamsSubstitution(lang, variable))
    }
  }

}
