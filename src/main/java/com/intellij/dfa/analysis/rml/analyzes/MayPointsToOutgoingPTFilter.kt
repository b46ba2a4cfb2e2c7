package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object MayPointsToOutgoingPTFilter {
    operator fun invoke(builder: ExpressionBuilder, s: S, v: V, c: C): RmlRelationExpression = with(builder) {
        // Unlike MayPointsToConstComparisonFilter it takes no P, and the builder adds nothing beyond Any(s, v, c).
        Any(s, v, c)
    }
}
