/*
 * Each loop pass assigns a rule to each of the two map relations, incomingMapPT first.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder
import kotlin.Unit

object MapsMayLoopBody : (StatementBlockBuilder) -> Unit {
  override fun invoke(block: StatementBlockBuilder) {
    with(block) {
      unite(incomingMapPT, MapsMayIncomingReached)
      // The outgoing rule reads incomingMapPT, and the incoming rule reads outgoingMapPT through
      // predecessors, so each relation feeds the other across passes.
      unite(outgoingMapPT, MapsMayIncomingFilter)
    }
  }
}
