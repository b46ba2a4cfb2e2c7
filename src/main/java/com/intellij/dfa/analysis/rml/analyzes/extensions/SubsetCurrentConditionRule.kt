/*
 * Same expression as SubsetCleanConditionRule, applied to n2. An O must satisfy
 * CurDependentCondition for n2, with any middle argument, and pass CleanCondition.
 * SubsetComparisonRule wraps it in exist.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class SubsetCurrentConditionRule(val builder: ExpressionBuilder, val ext: ConditionsExtension, val n2: N): (O) -> RmlRelationExpression {
    override operator fun invoke(o: O) = with(builder) {
        ext.CurDependentCondition(o, some, n2) * ext.CleanCondition(o)
    }
}
