/*
 * Registers conditionHoldsAny, dependentCondition and conditionReachedInContext in the given
 * DeclarationBuilder, one unaryPlus call each, the explicit form of writing +relation in a
 * Declarations block.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

object ConditionsForSecondPassDeclarations : Function1<DeclarationBuilder, Unit> {
    override fun invoke(declarations: DeclarationBuilder) {
        declarations.unaryPlus(conditionHoldsAny)

        declarations.unaryPlus(dependentCondition)

        declarations.unaryPlus(conditionReachedInContext)
    }
}
