/*
 * Loop body: it unites inputPT with the rule that UpdateMapInputPTRule builds from the shared ext.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

class UpdateMapInputPTLoop(val ext: MapsMayExtension) : (StatementBlockBuilder) -> Unit {
  override fun invoke(it: StatementBlockBuilder) {
    it.unite(
      inputPT, UpdateMapInputPTRule(ext)
    )
  }
}
