/*
 * Passes functionResultPT and CallsMayFilterSummaryAssign to the statement builder's unite call,
 * run by invoking this object on a StatementBlockBuilder.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

internal object CallsMayFilterBySummariesProgram : (StatementBlockBuilder) -> Unit {
    override fun invoke(program: StatementBlockBuilder) {
        program.unite(functionResultPT, CallsMayFilterSummaryAssign)
    }
}
