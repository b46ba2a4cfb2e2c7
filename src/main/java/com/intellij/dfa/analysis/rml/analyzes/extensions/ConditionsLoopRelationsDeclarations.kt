/*
 * Called with a DeclarationBuilder, it passes it three relations defined in ExtensionRelations and
 * keeps no state of its own.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

/**
 * Declares the two ordered dependent-condition relations and subsetCondition.
 */
object ConditionsLoopRelationsDeclarations : Function1<DeclarationBuilder, Unit> {
    override fun invoke(declarations: DeclarationBuilder) {
        // Shares its N, C, P, N columns with curDependentCondition1.
        declarations.unaryPlus(orderedDependentConditions1)

        declarations.unaryPlus(orderedDependentConditions2)

        declarations.unaryPlus(subsetCondition)
    }
}
