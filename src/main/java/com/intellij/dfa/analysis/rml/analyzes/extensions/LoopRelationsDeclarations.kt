/*
 * Declares incomingHeapPT and outgoingHeapPT, the same two relations OutputDeclarations declares,
 * through the builder's unary plus.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

internal object LoopRelationsDeclarations : (DeclarationBuilder) -> Unit {
  override fun invoke(declarations: DeclarationBuilder): Unit = with(declarations) {
    +incomingHeapPT
    +outgoingHeapPT
  }
}
