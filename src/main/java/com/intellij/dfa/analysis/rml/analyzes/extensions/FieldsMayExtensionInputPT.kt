package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.IncrementalizeBuilder

/**
 * Adds to the input points-to relation, inside a loop, the values of the fields of the values
 * the callee's placeholders stand for; what the arguments give it stays.
 */
class FieldsMayExtensionInputPT(private val extension: FieldsMayExtension) : (IncrementalizeBuilder) -> Unit {

    override fun invoke(incrementalize: IncrementalizeBuilder) {
        incrementalize.loop {
            // The lambda binds inputPT's columns as s, k, m, n, c, but UpdateInputPTCallLambda takes them in
            // the order s, m, n, k, c.
            unite(inputPT) { s, k, m, n, c ->
                exist(UpdateInputPTCallLambda(this, s, m, n, k, c, extension))
            }
        }
    }
}
