/*
 * Builds, for one k, an expression joined with times from two parts: curContextFilter applied to
 * k, and the result of SubsetConditionsDisableSemiNaive for the same builder and k, wrapped in
 * disableSemiNaive.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.curContextFilter
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object EvaluateSubsetConditionsAssign : Function2<ExpressionBuilder, K, RmlRelationExpression> {
    override fun invoke(assign: ExpressionBuilder, k: K): RmlRelationExpression {
        return assign.times(
            assign.invoke(curContextFilter, k),
            assign.disableSemiNaive(SubsetConditionsDisableSemiNaive(assign, k))
        )
    }
}
