/*
 * Callback interface for identifier nodes, with one method per identifier kind plus a general
 * visitIdentifier.
 */
package com.intellij.dfa.analysis.rml.ir.ast

interface IrIdentifiersVisitor {
    fun visitIdentifier(identifier: IrIdentifier)
    fun visitVarID(varID: IrVarID)
    fun visitObjectID(objectID: IrObjectID)
    fun visitRecordID(recordID: IrRecordID)
    fun visitFieldID(fieldID: IrFieldID)
    fun visitFunctionID(functionID: IrFunctionID)
}
