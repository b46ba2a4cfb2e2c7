/*
 * Declares the incomingHeapPT and outgoingHeapPT relations, matching LoopRelationsDeclarations,
 * via the unary plus in a with block.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

internal object OutputDeclarations : (DeclarationBuilder) -> Unit {
  override fun invoke(declarations: DeclarationBuilder): Unit = with(declarations) {
    +incomingHeapPT
    +outgoingHeapPT
  }
}
