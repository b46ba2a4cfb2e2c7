/*
 * Sets only the loop part of an incrementalize block, using UncontrolledLoopLambda. Unlike the
 * leak version, it gives no init part.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.lang.IncrementalizeBuilder

internal object UncontrolledIncrementalizeLambda : (IncrementalizeBuilder) -> Unit {

    override fun invoke(incrementalize: IncrementalizeBuilder) {
        incrementalize.loop(UncontrolledLoopLambda)
    }
}
