/*
 * Registers deadCondition as the one output relation, the explicit form of +deadCondition.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

object ConditionsOutputDeclarations : Function1<DeclarationBuilder, Unit> {
    override fun invoke(declarations: DeclarationBuilder) {
        declarations.unaryPlus(deadCondition)
    }
}
