/*
 * Registers the relations that the expressions in this package may read, by passing each one to a
 * DeclarationBuilder with unary plus. The entries come from InputRelations, InputRelationsGlobal,
 * InputRelationsPredefined, the extensions package, and unqualified names in this package. Several
 * appear in the neighbouring expression code: curFunction in ProgramAssign, placeholderValue in
 * ProgramUnite, inputMayPT in InitCurFunctionInputPT, and unknownConst in
 * InitAllowNullDereferences. When an expression starts to use a new relation, it has to be added
 * to this list as well. OutputDeclarations is the matching list for the produced relations.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.extensions.allRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.extensions.dependentCondition1
import com.intellij.dfa.analysis.rml.analyzes.extensions.fieldValueUsage
import com.intellij.dfa.analysis.rml.analyzes.extensions.functionArgumentPT
import com.intellij.dfa.analysis.rml.analyzes.extensions.functionInputPT
import com.intellij.dfa.analysis.rml.analyzes.extensions.functionResultPT
import com.intellij.dfa.analysis.rml.analyzes.extensions.placeholderType
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

/**
 * A stateless object, so one instance can register the same set into any number of builders.
 */
object InputDeclarations : (DeclarationBuilder) -> Unit {

    /**
     * inputMayPT and InputRelationsPredefined.placeholderValue are listed here because InitCurFunctionInputPT
     * and ProgramUnite test them in their If conditions.
     */
    override fun invoke(declarations: DeclarationBuilder) {
        // with(declarations) makes each unary plus hand one relation to this builder, in the order
        // listed.
        with(declarations) {
            +applicableContext
            +applicableContextNext
            +InputRelations.curFunction
            +InputRelations.returnVarStmt
            +InputRelations.returnConstStmt
            +InputRelationsGlobal.privateFunction
            +functionResultPT
            +InputRelationsPredefined.placeholderValue
            +InputRelations.parameter
            +functionArgumentPT
            +functionInputPT
            +inputMayPT
            +valueDereference
            +valueCast
            +nullDereferenceLocal
            +fieldValueUsage
            +globalPossibleValues
            +InputRelations.newRecordInstanceCreation
            +InputRelations.constantType
            +unknownConst
            +InputRelationsGlobal.unknownInstance
            +placeholderType
            +subtypeTC
            +dependentCondition1
            +binaryExpansion
            +comparisonBool
            +notNullParameter
            +dependentParameter
            +InputRelationsGlobal.multipleInheritedRecords
            +InputRelationsGlobal.virtualFunction
            +allRecordInstances
            +InputRelationsPredefined.universalType
        }
    }

}
