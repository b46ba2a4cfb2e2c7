/*
 * Declares the analysis's output relations with the same unary + registration. These include
 * reached and incomingPT, which the init and loop blocks assign, and conditionHolds, which
 * UniteExistRule reads.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

//#####################################################################################
// OUTPUT RELATIONS


object MayPointsToAnalysisOutputDeclarations : Function1<DeclarationBuilder, Unit> {

    override fun invoke(declarations: DeclarationBuilder) {
        // The last two entries are declared as error results.
        with(declarations) {
            // Output language
            +reached
            +incomingPT
            +outgoingPT
            +equalityToConstNode
            +equalityToConstFilter
            +outgoingPTFilter
            +conditionHolds

            //analysis found errors
            +notInitializedVarUsage
            +nullablePointer
        }
    }
}
