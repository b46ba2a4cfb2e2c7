/*
 * Declares the relations that these rules work with, using the unary plus of DeclarationBuilder.
 * Twenty-one are listed under the input heading, covering call arguments, return and exit
 * statements, globals, aliasing and function details, and argumentMayPointsTo follows on its own.
 * The list includes curFunction, recursiveCall, dependentParameter, binaryExpansion and
 * aliasedParameters, which the aliasingConsts and functionReachableExit assignments in
 * CallsMayExtensionInit read.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal.globalVar
import com.intellij.dfa.analysis.rml.analyzes.binaryExpansion
import com.intellij.dfa.analysis.rml.analyzes.dependentGlobalVar
import com.intellij.dfa.analysis.rml.analyzes.dependentParameter
import com.intellij.dfa.analysis.rml.analyzes.functionStatement
import com.intellij.dfa.analysis.rml.analyzes.recursiveCall
import com.intellij.dfa.analysis.rml.analyzes.unresolvedCall
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.assignmentFromCall
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.callConstArgument
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.callExprArgument
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.callVarArgument
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.curFunction
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.exitStmt
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.returnConstStmt
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.returnExpressionStmt
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.returnVarStmt
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal.aliasedParameters
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal.functionReturnType
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal.virtualFunction
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

internal object CallsMayExtensionInputDecl : (DeclarationBuilder) -> Unit {
    override fun invoke(declarations: DeclarationBuilder) {
        // magicField and argumentMayPointsTo have no import, so they resolve from the
        // DeclarationBuilder receiver or from this package. From InputRelationsPredefined, only
        // its extensible relation is added here.
        with(declarations) {
            // input
            +aliasedParameters
            +globalVar
            +callVarArgument
            +callConstArgument
            +callExprArgument
            +assignmentFromCall
            +unresolvedCall
            +recursiveCall
            +dependentParameter
            +dependentGlobalVar
            +binaryExpansion
            +functionStatement
            +returnVarStmt
            +returnConstStmt
            +returnExpressionStmt
            +curFunction
            +virtualFunction
            +exitStmt
            +magicField
            +functionReturnType
            +InputRelationsPredefined.extensible

            +argumentMayPointsTo
        }
    }
}
