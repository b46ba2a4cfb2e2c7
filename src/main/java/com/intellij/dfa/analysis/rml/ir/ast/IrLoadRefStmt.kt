/*
 * Statement that reads through a reference variable into an optional result, printed as "r =
 * *ref".
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class IrLoadRefStmt(override val result: IrVarID?, val reference: IrVarID, loc: IrLocation) : IrStatement(loc),
    IrAssignmentLikeStmt {
    override fun accept(visitor: IrStatementsVisitor) {
        visitor.visitLoadRefStmt(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)
        // Result may be null; in that case only the base parts and the reference are visited.
        result?.accept(visitor)
        reference.accept(visitor)
    }

    override fun clone(cloner: IrCloner): IrStatement {
        return cloner.cloneLoadRefStmt(this)
    }

    override fun toString(): String {
        // A null result prints as "null = *ref".
        return "$result = *$reference"
    }
}
