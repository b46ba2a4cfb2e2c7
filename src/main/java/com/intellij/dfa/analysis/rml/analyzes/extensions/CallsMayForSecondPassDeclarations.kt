/*
 * Registers mergedCallContext, functionArgumentPT and functionInputPT with a DeclarationBuilder,
 * using its unary plus inside a with block.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

internal object CallsMayForSecondPassDeclarations : (DeclarationBuilder) -> Unit {
    override fun invoke(declarations: DeclarationBuilder) {
        with(declarations) {
            +mergedCallContext
            +functionArgumentPT
            +functionInputPT
        }
    }
}
