/*
 * Registers the relations grouped here as output with the builder, using the same unary-plus
 * pattern that InputDeclarations uses for its inputs.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

object OutputDeclarations : (DeclarationBuilder) -> Unit {

    override fun invoke(declarations: DeclarationBuilder) {
        with(declarations) {
            +substitutePlaceholders2
            +constantParameter
            +constantFunctionResult
            +nullDereference
            +castMayFail
            +castMustFail
            +notInitializedFieldUsage
        }
    }

}
