/*
 * Supplies the body of an incrementalize block: one loop whose statements come from LoopBody,
 * which is built over the same extension.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.IncrementalizeBuilder

internal class IncrementalizeBody(private val extension: ConditionsExtension) : (IncrementalizeBuilder) -> Unit {
  override fun invoke(incrementalize: IncrementalizeBuilder) {
    incrementalize.loop(LoopBody(extension))
  }
}
