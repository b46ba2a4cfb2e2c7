/*
 * Wraps FunctionStatementLambda in exist, so the statement is quantified away and only m, k and c
 * stay free.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// function body generates incoming contexts-sensitive c
internal val FunctionBodyLambda = { builder: ExpressionBuilder, m: M, k: K, c: C ->
    with(builder) {
        // The result is just the quantified statement expression, with no extra factors.
        exist(FunctionStatementLambda(this, m, k, c))
    }
}
