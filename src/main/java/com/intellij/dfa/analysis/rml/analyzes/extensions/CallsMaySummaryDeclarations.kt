/*
 * Registers four relations, functionResultPT, inputVarMayBeAliased, modifiedGlobalsPT and
 * functionReachableExit, by applying unary plus to each inside the supplied DeclarationBuilder;
 * the object holds no state.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

/** Declares the summary relations of the calls extension. */
internal object CallsMaySummaryDeclarations : (DeclarationBuilder) -> Unit {

    override fun invoke(declarations: DeclarationBuilder) {
        with(declarations) {
            +functionResultPT
            +inputVarMayBeAliased
            +modifiedGlobalsPT
            +functionReachableExit
        }
    }
}
