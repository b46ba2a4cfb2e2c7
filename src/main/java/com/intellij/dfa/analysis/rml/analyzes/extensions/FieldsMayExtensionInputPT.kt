package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.IncrementalizeBuilder

/** Incrementally re-assigns the input points-to relation inside a loop. */
class FieldsMayExtensionInputPT(private val extension: FieldsMayExtension) : (IncrementalizeBuilder) -> Unit {

    override fun invoke(incrementalize: IncrementalizeBuilder) {
        incrementalize.loop {
            // The lambda binds inputPT's columns as s, k, m, n, c, but UpdateInputPTCallLambda takes them in
            // the order s, m, n, k, c.
            assign(inputPT) { s, k, m, n, c ->
                exist(UpdateInputPTCallLambda(this, s, m, n, k, c, extension))
            }
        }
    }
}
