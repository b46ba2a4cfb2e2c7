package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

class UpdateMapInputPT2_1_1(val ext: MapsMayExtension) : (StatementBlockBuilder) -> Unit {
  override fun invoke(it: StatementBlockBuilder) {
    // Unites into inputPT the term built per bound tuple.
    it.unite(
      inputPT, UpdateMapInputPT2_1_1_1(ext)
    )
  }
}
