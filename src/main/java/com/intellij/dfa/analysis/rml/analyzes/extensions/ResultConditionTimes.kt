/*
 * Builds a relation expression over an S and two V values, for an O fixed at construction.
 * EvaluateResultsRule passes an instance to exist as one of its two alternatives.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.conditionVar2
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.statementWithCondition
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ResultConditionTimes(val builder: ExpressionBuilder, val o: O): (S, V, V) -> RmlRelationExpression {
    override operator fun invoke(s: S, v1: V, v2: V) = with(builder) {
        // Each V gets its own forAll over the same placeholder check, so the result needs the
        // check to pass for v1 and for v2 alike. conditionVar2 takes `some` in its first and last
        // open positions.
        conditionVar2(o, some, v1, v2, some) *
                statementWithCondition(s, o) *
                forAll(ResultPlaceholderImplication(this, s, v1)) *
                forAll(ResultPlaceholderImplication(this, s, v2))
    }
}
