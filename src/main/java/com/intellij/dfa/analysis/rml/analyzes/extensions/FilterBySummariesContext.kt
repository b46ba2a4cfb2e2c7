/*
 * Gives the inner condition that FilterBySummariesAssign places under builder.exist. A value c0
 * qualifies when modifiedMapPT relates m, k, c1, c2 and c0 and c0 is Extensible, so only the last
 * position varies.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Extensible

class FilterBySummariesContext(val builder: ExpressionBuilder, val m: M, val k: K, val c1: C, val c2: C) :
    (C) -> RmlRelationExpression {
    override fun invoke(c0: C): RmlRelationExpression = with(builder) {
        invoke(modifiedMapPT, m, k, c1, c2, c0) * invoke(Extensible, c0)
    }
}
