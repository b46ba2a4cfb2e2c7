/*
 * Statement that copies one variable into another under a record identifier. Traversal walks the
 * base children, then source, dest and record in that order.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrCopyStmt(
    val source: IrVarID,
    val dest: IrVarID,
    val record: IrRecordID,
    loc: IrLocation
) : IrStatement(loc) {
    override fun accept(visitor: IrStatementsVisitor) {
        (visitor).visitCopyStmt(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)
        source.accept(visitor)
        dest.accept(visitor)
        record.accept(visitor)
    }

    override fun clone(cloner: IrCloner) = cloner.cloneCopyStmt(this)
    /**
     * The destination is printed first, like an assignment, although source comes first in the
     * constructor.
     */
    override fun toString() = "copy($dest = $source)"
}
