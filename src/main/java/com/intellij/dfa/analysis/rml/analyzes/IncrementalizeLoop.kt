/*
 * Passes LoopStatementBlock to builder.loop, making it the loop body for the incrementalize
 * builder.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.lang.IncrementalizeBuilder

object IncrementalizeLoop : Function1<IncrementalizeBuilder, Unit> {
    override fun invoke(builder: IncrementalizeBuilder) {
        builder.loop(LoopStatementBlock)
    }
}
