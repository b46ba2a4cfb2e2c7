/*
 * Passes four relations from ExtensionRelations to the given DeclarationBuilder through unaryPlus,
 * keeping no state of its own.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

/**
 * dependentCondition1 and 2 feed the summary-value relations, and InitProgramBlock assigns
 * jumpsCnt.
 */
object ConditionsSummaryDeclarations : Function1<DeclarationBuilder, Unit> {
    override fun invoke(declarations: DeclarationBuilder) {
        declarations.unaryPlus(dependentCondition1)

        declarations.unaryPlus(dependentCondition2)

        // contextFilter has just the columns M and K, unlike the five-column dependent relations
        // above it.
        declarations.unaryPlus(contextFilter)

        declarations.unaryPlus(jumpsCnt)
    }
}
