/*
 * Declares allRecordInstances and allConstants, then modifiedHeapPT and filteredInputHeapPT, which
 * InputDeclarations also declares, on the given builder.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

internal object SummaryDeclarations : (DeclarationBuilder) -> Unit {
  override fun invoke(declarations: DeclarationBuilder): Unit = with(declarations) {
    +allRecordInstances
    +allConstants

    +modifiedHeapPT
    +filteredInputHeapPT
  }
}
