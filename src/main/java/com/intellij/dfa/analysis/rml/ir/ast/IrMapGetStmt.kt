/*
 * Map lookup statement that reads map at key into an optional result. It also carries the value's
 * declared type when that type is known.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrMapGetStmt(
    override val result: IrVarID?,
    val map: IrVarID,
    val key: IrExpr,
    val valueDeclaredType: IrType?,
    loc: IrLocation
) : IrStatement(loc), IrAssignmentLikeStmt {
    override fun accept(visitor: IrStatementsVisitor) {
        visitor.visitMapGetStmt(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)
        // Result and declared type are skipped when null, while map and key are always visited.
        result?.accept(visitor)
        map.accept(visitor)
        key.accept(visitor)
        valueDeclaredType?.accept(visitor)
    }

    override fun clone(cloner: IrCloner): IrStatement {
        return cloner.cloneMapGetStmt(this)
    }

    /**
     * The declared type is not printed, so two gets that differ only in that type print the same.
     */
    override fun toString(): String = "$result = $map[$key]"
}
