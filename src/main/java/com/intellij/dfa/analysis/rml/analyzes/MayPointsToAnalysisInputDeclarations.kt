/*
 * Declares the analysis's input relations on a DeclarationBuilder. They cover statement shapes,
 * jumps, conditions, comparisons, assignments and value sets. Most are qualified with
 * InputRelations or InputRelationsPredefined. Unqualified names such as valueUsed, jump, assigned
 * and startVarValues resolve from the builder's scope. startStmt, unconditionalJump,
 * conditionalJump and startVarValues are the ones read by the rules in this package.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

//#####################################################################################
// INPUT RELATIONS FROM LANGUAGES


object MayPointsToAnalysisInputDeclarations : Function1<DeclarationBuilder, Unit> {

    /**
     * Registration is one unary + per relation, applied inside with(declarations). Nothing is
     * returned; the builder collects the entries.
     */
    override fun invoke(declarations: DeclarationBuilder) {
        // Comparison relations come from both sources. boolToInt and invertedComparison,
        // flippedComparison and masterComparison are predefined, while the const, var, constant
        // and unsupported conditions come from InputRelations.
        with(declarations) {
            // Input language
            +InputRelations.assignmentFromVar
            +InputRelations.assignmentFromConstant
            +InputRelations.assignmentFromCondition
            +InputRelationsPredefined.boolToInt
            +InputRelations.startStmt
            +InputRelations.varDereference
            +valueUsed
            +InputRelations.callExpression
            +jump
            +InputRelations.conditionalJump
            +InputRelations.unconditionalJump
            +statementWithCondition
            +InputRelations.assert
            +InputRelations.comparisonWithConstCondition
            +InputRelations.comparisonWithVarCondition
            +InputRelations.constantCondition
            +InputRelations.unsupportedCondition
            +InputRelationsPredefined.invertedComparison
            +InputRelationsPredefined.flippedComparison
            +InputRelationsPredefined.masterComparison
            +assigned
            +InputRelations.notKillingAssignmentStmt
            +varInvalidation
            +uncontrolledVar
            +startVarValues
            +possibleValues
            +varPossibleValues
            +globalPossibleValues
            +incomingMustAliased
            +outgoingMustAliased
            +unknownConst
            +comparison
            +comparisonBool2
            +InputRelations.read
            +assignedGlobal

        }
    }
}
