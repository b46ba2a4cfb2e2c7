/*
 * Adds only incomingMapPT and outgoingMapPT to the given DeclarationBuilder, using the same
 * callback shape as the input declarations.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

internal object MapsMayOutputDeclarations : (DeclarationBuilder) -> Unit {
  override fun invoke(declarations: DeclarationBuilder) {
    with(declarations) {
      +incomingMapPT
      +outgoingMapPT
    }
  }
}
