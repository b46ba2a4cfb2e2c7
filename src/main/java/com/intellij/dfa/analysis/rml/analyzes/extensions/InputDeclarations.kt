/*
 * Declares the input relations on a DeclarationBuilder by applying the unary plus to each one
 * inside a with block; the relations come from InputRelations, InputRelationsGlobal,
 * InputRelationsPredefined, the analyzes package and, unqualified, from this package.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.curConstants
import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.constLeakStatement
import com.intellij.dfa.analysis.rml.analyzes.subtypeTC
import com.intellij.dfa.analysis.rml.analyzes.uncontrolledVar
import com.intellij.dfa.analysis.rml.analyzes.varLeakStatement
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

/**
 * Declarations for input relations.
 */

internal object InputDeclarations : (DeclarationBuilder) -> Unit {
    /**
     * Typed as (DeclarationBuilder) -> Unit, so the object itself can be handed to any code
     * expecting such a declaration block.
     */
    override operator fun invoke(declarations: DeclarationBuilder) {
        // Relations are declared in the order written; modifiedHeapPT and filteredInputHeapPT
        // appear here and again in SummaryDeclarations, while incomingHeapPT and outgoingHeapPT
        // are not among them.
        with(declarations) {
            +InputRelations.load
            +store
            +InputRelations.storeConst
            +InputRelations.storeVar
            +InputRelations.storeExpr
            +copyFields
            +uncontrolledVar
            +InputRelations.uncontrolledFieldStmt
            +InputRelationsGlobal.field
            +magicField
            +modifiedHeapPT
            +varLeakStatement
            +constLeakStatement
            +fieldPossibleValues
            +InputRelationsGlobal.staticInitializerFunction
            +curRecordInstances
            +curConstants
            +InputRelationsPredefined.primitiveType
            +InputRelationsGlobal.unknownInstance
            +subtypeTC
            +InputRelations.parameter
            +InputRelations.parameterType
            +InputRelationsGlobal.globalVarType
            +InputRelationsGlobal.fieldType
            +filteredInputHeapPT
            +InputRelationsPredefined.increment
            +InputRelationsGlobal.multipleInheritedRecords
            +InputRelationsPredefined.universalType
        }
    }
}
