/*
 * Traverses taint IR statements recursively: every taint visit method ends by descending into the
 * statement's children, and source, sanitize, sink, set-holders and capture statements first pass
 * through the visitStatementWithRules hook, so subclasses can inspect rule lists without rewriting
 * the traversal.
 */
package com.intellij.dfa.analysis.rml.taint

import com.intellij.dfa.analysis.rml.ir.ast.IrRecursiveVisitor

open class TaintRecursiveVisitor : IrRecursiveVisitor(), TaintStatementsVisitor {

    /**
     * Source statements are also reported as assignment-like before the rules hook runs.
     */
    override fun visitSourceStmt(stmt: TaintSourceStatement) {
        visitAssignmentLikeStatement(stmt)
        visitStatementWithRules(stmt)
        stmt.acceptChildren(this)
    }

    override fun visitSanitizeStmt(stmt: TaintSanitizeStatement) {
        visitStatementWithRules(stmt)
        stmt.acceptChildren(this)
    }

    override fun visitSinkStmt(stmt: TaintSinkStatement) {
        visitStatementWithRules(stmt)
        stmt.acceptChildren(this)
    }

    /**
     * Copy statements skip the rules hook.
     */
    override fun visitCopyStmt(stmt: TaintCopyStatement) {
        stmt.acceptChildren(this)
    }

    override fun visitSetHoldersStmt(stmt: TaintSetHoldersStatement) {
        visitStatementWithRules(stmt)
        stmt.acceptChildren(this)
    }

    override fun visitJoinHoldersStmt(stmt: TaintJoinHoldersStatement) {
        stmt.acceptChildren(this)
    }

    override fun visitCaptureStmt(stmt: TaintCaptureStatement) {
        visitStatementWithRules(stmt)
        stmt.acceptChildren(this)
    }

    open fun visitStatementWithRules(stmt: TaintStatementWithRules) {
    }

}
