/*
 * Registers every relation the calls-must rules read by applying the builder's unary plus to each
 * one. The set mixes base input relations about calls, assignments and dependent variables with
 * points-to summaries of function results and modified globals, plus one predefined placeholder
 * relation.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.dependentGlobalVar
import com.intellij.dfa.analysis.rml.analyzes.dependentParameter
import com.intellij.dfa.analysis.rml.analyzes.dependentVar
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.unresolvedCall
import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

/**
 * As a receiver lambda it does nothing until it runs against a DeclarationBuilder.
 */
val callsMustInput: DeclarationBuilder.() -> Unit = {
    +InputRelations.callConstArgument
    +InputRelations.callExprArgument
    +InputRelations.callVarArgument
    +InputRelations.assignmentFromCall
    +InputRelations.curFunction
    +InputRelations.startStmt
    +dependentVar
    +dependentParameter
    +dependentGlobalVar
    +InputRelations.callExpression
    +unresolvedCall
    +functionResultPT
    +modifiedGlobalsPT
    +InputRelationsPredefined.placeholderValue
}
