/*
 * Fills the init block with two assignments in this order: reached from AssignReachedRule, then
 * incomingPT from AssignIncomingPTRule.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

object InitStatementBlock : Function1<StatementBlockBuilder, Unit> {
    override fun invoke(block: StatementBlockBuilder) {
        with(block) {
            assign(reached, AssignReachedRule)
            assign(incomingPT, AssignIncomingPTRule)
        }
    }
}
