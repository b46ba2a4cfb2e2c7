/*
 * Registers three relations, callPT, substitutePlaceholders and callContext, by applying unary
 * plus to each inside the given DeclarationBuilder.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

/** Declares the output relations of the calls extension. */
internal object CallsMayOutputDeclarations : (DeclarationBuilder) -> Unit {

    override fun invoke(declarations: DeclarationBuilder) {
        with(declarations) {
            +callPT
            +substitutePlaceholders
            +callContext
        }
    }
}
