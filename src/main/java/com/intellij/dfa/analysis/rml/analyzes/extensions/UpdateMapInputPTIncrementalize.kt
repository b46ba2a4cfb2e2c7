/*
 * Adds one loop to the IncrementalizeBuilder, with UpdateMapInputPTLoop as its body, and passes
 * the same ext on.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.IncrementalizeBuilder

class UpdateMapInputPTIncrementalize(val ext: MapsMayExtension) : (IncrementalizeBuilder) -> Unit {
  override fun invoke(it: IncrementalizeBuilder) {
    it.loop(UpdateMapInputPTLoop(ext))
  }
}
