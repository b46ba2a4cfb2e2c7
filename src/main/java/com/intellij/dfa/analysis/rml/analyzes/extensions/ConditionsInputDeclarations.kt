/*
 * Adds seven input relations to the given DeclarationBuilder, one unaryPlus call each, the
 * explicit form of +relation inside a Declarations block.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.comparisonBool
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.notNullParameter
import com.intellij.dfa.analysis.rml.analyzes.subsetComparison
import com.intellij.dfa.analysis.rml.analyzes.varValueUnknown
import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

object ConditionsInputDeclarations : Function1<DeclarationBuilder, Unit> {
    override fun invoke(declarations: DeclarationBuilder) {
        declarations.unaryPlus(subsetComparison)

        declarations.unaryPlus(InputRelationsPredefined.aliasingContext)

        declarations.unaryPlus(comparisonBool)

        declarations.unaryPlus(varValueUnknown)

        // placeholderValue ties an entry value number to its placeholder constant;
        // ConditionHoldsVariable1Lambda, ConditionHoldsVariable2Lambda and
        // UpdatePointsToExistsBody all join on it.
        declarations.unaryPlus(InputRelationsPredefined.placeholderValue)

        declarations.unaryPlus(notNullParameter)

        // currentInputMapPT is read by UpdateConditionsStatementBody.
        declarations.unaryPlus(currentInputMapPT)
    }
}
