/*
 * Adds one statement to the program block: summaryValue united with SummaryValueContextRelation,
 * where the exist chain starts.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

object SummaryValueProgramBlock : Function1<StatementBlockBuilder, Unit> {
    override fun invoke(program: StatementBlockBuilder) {
        program.unite(summaryValue, SummaryValueContextRelation)
    }
}
