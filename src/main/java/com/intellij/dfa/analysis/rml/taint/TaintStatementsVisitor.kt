package com.intellij.dfa.analysis.rml.taint

import com.intellij.dfa.analysis.rml.ir.ast.IrStatementsVisitor

/**
 * The taint statements call these after the generic statement callback; each does nothing unless
 * overridden.
 */
interface TaintStatementsVisitor : IrStatementsVisitor {
    fun visitSourceStmt(stmt: TaintSourceStatement) {}
    fun visitSanitizeStmt(stmt: TaintSanitizeStatement) {}
    fun visitSinkStmt(stmt: TaintSinkStatement) {}
    fun visitCopyStmt(stmt: TaintCopyStatement) {}
    fun visitSetHoldersStmt(stmt: TaintSetHoldersStatement) {}
    fun visitJoinHoldersStmt(stmt: TaintJoinHoldersStatement) {}
    fun visitCaptureStmt(stmt: TaintCaptureStatement) {}
}
