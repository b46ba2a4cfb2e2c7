/*
 * Sets up the incrementalize step by adding one loop whose body is HeapPTLoopBody, handing the
 * same extension down to it.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.IncrementalizeBuilder

class HeapPTIncrementalizeBody(val extension: FieldsMayExtension): (IncrementalizeBuilder) -> Unit {
    override fun invoke(incrementalize: IncrementalizeBuilder) {
        incrementalize.loop(HeapPTLoopBody(extension))
    }
}
