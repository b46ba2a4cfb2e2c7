/*
 * Sets up incremental evaluation as a single loop whose body is MapsMayLoopBody.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.IncrementalizeBuilder
import kotlin.Unit

object MapsMayIncrementalize : (IncrementalizeBuilder) -> Unit {
  override fun invoke(builder: IncrementalizeBuilder) {
    builder.loop(MapsMayLoopBody)
  }
}
