/*
 * Registers, in one fixed sequence, the relations an analysis built on a DeclarationBuilder needs.
 * These are input relations taken from InputRelations, InputRelationsGlobal and
 * InputRelationsPredefined, points-to relations imported from the analyzes package, and
 * unqualified ones such as store, inputHeapPT, fieldPossibleValues and typeFilter. The object is
 * itself a (DeclarationBuilder) -> Unit, so it can be passed wherever such a function is expected.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.curConstants
import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.subtypeTC
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.analyzes.varMustPointsTo
import com.intellij.dfa.analysis.rml.analyzes.varMustPointsToOrNull
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

object FieldsMayInputDeclarations: (DeclarationBuilder) -> Unit {
    override fun invoke(declarations: DeclarationBuilder) {
        // with makes the builder the receiver, so each +relation line calls the builder's unary
        // plus operator. The relations reach the builder in the order they are written here.
        with(declarations) {
            +InputRelations.load
            +store
            +InputRelations.storeVar
            +InputRelations.storeConst
            +InputRelations.storeExpr
            +copyFields

            +InputRelationsGlobal.field
            +InputRelationsGlobal.unknownInstance
            +placeholderType
            +InputRelations.uncontrolledFieldStmt
            +InputRelations.tempVariable

            +inputMustPointsTo
            +varMustPointsTo
            +varMustPointsToOrNull

            +inputMayPointsTo
            +varMayPointsTo

            +inputHeapPT
            +currentInputHeapPT
            +invalidatedRecords
            +heapPTStart
            +InputRelations.newRecordInstanceCreation

            +subtypeTC

            +fieldPossibleValues

            +fieldPossibleValuesFiltered

            +InputRelations.fieldRead

            +InputRelationsPredefined.notInitializedConstant

            +curRecordInstances
            +curConstants

            +typeFilter
            +typeFilterExact

            +InputRelations.castStmt

            +InputRelationsPredefined.unknownField
            +InputRelationsPredefined.extensible

            +InputRelations.instanceofCondition
            +InputRelationsGlobal.fieldType

            +InputRelations.notKillingStoreStmt
        }
    }

}
