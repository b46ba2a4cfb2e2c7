/*
 * Same expression as SubsetCleanConditionRule. An O must satisfy CurDependentCondition for n1,
 * with any middle argument, and CleanCondition. It is shaped as a function of one O.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UniteCondition(val builder: ExpressionBuilder, val ext: ConditionsExtension, val n1: N): (O) -> RmlRelationExpression {
    override operator fun invoke(o: O) = with(builder) {
        ext.CurDependentCondition(o, some, n1) * ext.CleanCondition(o)
    }
}
