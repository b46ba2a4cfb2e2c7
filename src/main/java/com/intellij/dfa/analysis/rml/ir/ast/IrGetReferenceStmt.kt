/*
 * Records taking a reference of some kind to a variable, optionally storing it into a result
 * variable; as an assignment-like statement it prints as result = &variable.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation
import org.jetbrains.annotations.ApiStatus

/**
 * Tracks where object references are taken.
 */
@ApiStatus.Internal
class IrGetReferenceStmt(
    override val result: IrVarID?,
    val variable: IrVarID,
    val referenceKind: IrReferenceKind,
    loc: IrLocation,
) : IrStatement(loc), IrAssignmentLikeStmt {
    override fun accept(visitor: IrStatementsVisitor) {
        visitor.visitGetReferenceStmt(this)
    }

    /**
     * Visits base statement children first, then the result when present, then the referenced
     * variable.
     */
    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)
        result?.accept(visitor)
        variable.accept(visitor)
    }

    override fun clone(cloner: IrCloner): IrStatement {
        return cloner.cloneGetReferenceStmt(this)
    }

    override fun toString(): String {
        return "$result = &$variable"
    }
}
