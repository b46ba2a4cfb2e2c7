package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

import org.jetbrains.annotations.ApiStatus

/**
 * Store value to a variable that is actually some variable or field pointed by a reference
 */
@ApiStatus.Internal
class IrStoreRefStmt(
    val reference: IrVarID,
    val value: IrExpr,
    loc: IrLocation
) : IrStatement(loc) {
    override fun accept(visitor: IrStatementsVisitor) = visitor.visitStoreRefStmt(this)
    /**
     * The base children are visited first, then the reference before the value.
     */
    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)

        reference.accept(visitor)
        value.accept(visitor)
    }

    override fun clone(cloner: IrCloner): IrStatement = cloner.cloneStoreRefStmt(this)
    /**
     * Prints as a pointer store: "*r = v" writes through r, not to r itself.
     */
    override fun toString(): String = "*$reference = $value"
}
