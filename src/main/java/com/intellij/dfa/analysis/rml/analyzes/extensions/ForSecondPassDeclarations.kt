/*
 * Declares the single relation fieldValueUsage through the unary plus on the builder.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

object ForSecondPassDeclarations : (DeclarationBuilder) -> Unit {
    override fun invoke(p: DeclarationBuilder): Unit = with(p) {
        +fieldValueUsage
    }
}
