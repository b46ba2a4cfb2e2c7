/*
 * Declares assignedField, the only relation added here, via unary plus. Its definition is assigned
 * separately in FieldsMustProgram.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

/**
 * Declarations of the global summary relations.
 */
internal object GlobalSummaryDeclarations : (DeclarationBuilder) -> Unit {
    override operator fun invoke(declarations: DeclarationBuilder) {
        with(declarations) {
            +assignedField
        }
    }
}
