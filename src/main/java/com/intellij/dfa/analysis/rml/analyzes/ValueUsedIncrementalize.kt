/*
 * Makes the incrementalization of valueUsed a loop whose body is ValueUsedLoopBody.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.lang.IncrementalizeBuilder

fun ValueUsedIncrementalize(incrementalize: IncrementalizeBuilder) {
    incrementalize.loop(::ValueUsedLoopBody)
}
