/*
 * Adds uncontrolledGlobalAny to the declaration builder with unary plus when this lambda runs.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

internal object GlobalSummaryLambda : (DeclarationBuilder) -> Unit {

    override fun invoke(declarations: DeclarationBuilder) {
        with(declarations) {
            +uncontrolledGlobalAny
        }
    }
}
