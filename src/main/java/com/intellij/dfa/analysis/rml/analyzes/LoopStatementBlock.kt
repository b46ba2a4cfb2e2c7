/*
 * Defines the body that IncrementalizeLoop hands to the loop: one assignment of reached from
 * LoopReachedRule.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

object LoopStatementBlock : Function1<StatementBlockBuilder, Unit> {
    override fun invoke(block: StatementBlockBuilder) {
        with(block) {
            assign(reached, LoopReachedRule)
        }
    }
}
