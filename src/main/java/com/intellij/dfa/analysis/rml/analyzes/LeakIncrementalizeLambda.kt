/*
 * Sets up an incrementalize block for the leak analysis: its init part first, then its loop part,
 * both built from the same analysis.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.lang.IncrementalizeBuilder

internal class LeakIncrementalizeLambda(private val analysis: VarLeakAnalysis) :
    (IncrementalizeBuilder) -> Unit {

    override fun invoke(incrementalize: IncrementalizeBuilder) {
        with(analysis) {
            incrementalize.init(LeakInitLambda(this))
            incrementalize.loop(LeakLoopLambda(this))
        }
    }
}
