/*
 * Reports which variables a taint statement reads by visiting it with an anonymous visitor that
 * records one operand per taint statement kind. Writes are always reported as empty, even for
 * statements that have a result or dest field. Instructions that reach none of the taint callbacks
 * give empty reads.
 */
package com.intellij.dfa.analysis.rml.taint

import com.intellij.dfa.analysis.rml.ir.ast.IrIdentifier
import com.intellij.dfa.analysis.rml.ir.ast.IrStatement
import com.intellij.dfa.analysis.rml.ir.ast.IrVisitorAdapter
import com.intellij.dfa.analysis.rml.translator.IrReadWriteProvider
import com.intellij.dfa.analysis.rml.translator.ReadsWrites

class TaintReadWriteProvider : IrReadWriteProvider {
    override fun collectReadsWrites(instruction: IrStatement): ReadsWrites {
        val reads = mutableListOf<IrIdentifier>()
        // taint statements only read their operands, they never write
        instruction.accept(object : IrVisitorAdapter(), TaintStatementsVisitor {
            override fun visitCaptureStmt(statement: TaintCaptureStatement) {
                reads.add(statement.variable)
            }

            override fun visitCopyStmt(statement: TaintCopyStatement) {
                // Only the source is recorded, and dest is not counted as read.
                reads.add(statement.source)
            }

            override fun visitJoinHoldersStmt(statement: TaintJoinHoldersStatement) {
                reads.add(statement.variable)
            }

            // The sanitize result is not recorded, only its input variable.
            override fun visitSanitizeStmt(statement: TaintSanitizeStatement) {
                reads.add(statement.variable)
            }

            override fun visitSinkStmt(statement: TaintSinkStatement) {
                reads.add(statement.variable)
            }
        })
        // Write lists are always empty here, whatever the instruction.
        return ReadsWrites(reads, emptyList())
    }
}
