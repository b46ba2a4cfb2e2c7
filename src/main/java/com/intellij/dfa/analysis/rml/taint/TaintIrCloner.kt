/*
 * Copies each kind of taint statement by passing every variable, record and location through the
 * wrapped IrCloner, while each statement's rule list is handed to the copy as the same list. Every
 * variable operand is cloned with a VarIDContext holding the original statement and an operand
 * index, so the cloner's overrides can tell operands apart. For each statement kind the index
 * sequence must stay fixed, or an override keyed on an index would hit a different operand.
 */
package com.intellij.dfa.analysis.rml.taint

import com.intellij.dfa.analysis.rml.ir.ast.IrCloner
import com.intellij.dfa.analysis.rml.ir.ast.VarIDContext

/**
 * Clones the taint statements through [cloner], so that its overrides apply to their operands too.
 * Operands are numbered in the order the statements visit them.
 */
class TaintIrCloner(private val cloner: IrCloner) {
    fun cloneSourceStatement(stmt: TaintSourceStatement) = TaintSourceStatement(
        cloner.cloneResultVarID(stmt.result, VarIDContext(stmt, 0)),
        cloner.cloneRecordID(stmt.record),
        stmt.rules,
        cloner.cloneLocation(stmt.location)
    )

    /**
     * Kotlin evaluates arguments left to right, so any call that cloneResultVarIDNullable makes to
     * its lambda happens before the variable's context is built. When the lambda is invoked the
     * result takes index 0 and the variable index 1; when it is not, the variable takes index 0.
     */
    fun cloneSanitizeStatement(stmt: TaintSanitizeStatement): TaintSanitizeStatement {
        var curVarIdx = 0
        return TaintSanitizeStatement(
            cloner.cloneResultVarIDNullable(stmt.result) { VarIDContext(stmt, curVarIdx++) },
            cloner.cloneRecordID(stmt.record),
            cloner.cloneVarID(stmt.variable, VarIDContext(stmt, curVarIdx++)),
            stmt.rules,
            cloner.cloneLocation(stmt.location)
        )
    }

    fun cloneSinkStatement(stmt: TaintSinkStatement) = TaintSinkStatement(
        cloner.cloneVarID(stmt.variable, VarIDContext(stmt, 0)), stmt.rules, cloner.cloneLocation(stmt.location)
    )

    /**
     * The source is operand 0 and the destination operand 1, the same order as the constructor
     * arguments.
     */
    fun cloneTaintCopyStatement(stmt: TaintCopyStatement) = TaintCopyStatement(
        cloner.cloneVarID(stmt.source, VarIDContext(stmt, 0)),
        cloner.cloneVarID(stmt.dest, VarIDContext(stmt, 1)),
        stmt.rules,
        cloner.cloneLocation(stmt.location)
    )

    fun cloneSetHoldersStatement(stmt: TaintSetHoldersStatement) = TaintSetHoldersStatement(
        cloner.cloneVarID(stmt.variable, VarIDContext(stmt, 0)), stmt.rules, cloner.cloneLocation(stmt.location)
    )

    /**
     * The result is operand 0 and the joined variable operand 1.
     */
    fun cloneJoinHoldersStatement(stmt: TaintJoinHoldersStatement) = TaintJoinHoldersStatement(
        cloner.cloneResultVarID(stmt.result, VarIDContext(stmt, 0)),
        cloner.cloneVarID(stmt.variable, VarIDContext(stmt, 1)),
        cloner.cloneLocation(stmt.location)
    )

    fun cloneCaptureStatement(stmt: TaintCaptureStatement) = TaintCaptureStatement(
        cloner.cloneVarID(stmt.variable, VarIDContext(stmt, 0)), stmt.rules, cloner.cloneLocation(stmt.location)
    )
}
