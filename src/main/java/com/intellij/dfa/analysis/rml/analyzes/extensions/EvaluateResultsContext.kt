/*
 * Gives the inner condition for one fixed statement s. A value c qualifies when outgoingMapPT
 * relates s, some, c1, c2 and c, and inputMapPT does not relate m, c1, c2 and c.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class EvaluateResultsContext(val builder: ExpressionBuilder, val s: S, val c1: C, val c2: C, val m: M) :
    (C) -> RmlRelationExpression {
    override fun invoke(c: C): RmlRelationExpression = with(builder) {
        invoke(outgoingMapPT, s, some, c1, c2, c) * !invoke(inputMapPT, m, c1, c2, c)
    }
}
