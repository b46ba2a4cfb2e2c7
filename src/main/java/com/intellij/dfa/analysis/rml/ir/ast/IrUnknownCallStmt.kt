/*
 * Call with an unknown target: it keeps only its optional result and its arguments, plus a flag
 * marking library calls, which defaults to false.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrUnknownCallStmt(override val result: IrVarID?,
                        override val arguments: List<IrExpr>,
                        loc: IrLocation, val isLibraryCall: Boolean = false
): IrStatement(loc),
    IrAssignmentLikeStmt, IrCallStmt {
    override fun accept(visitor: IrStatementsVisitor) = visitor.visitUnknownCallStmt(this)
    /**
     * With no callee or return type, traversal covers only the base children, the result if
     * present, and the arguments.
     */
    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)

        result?.accept(visitor)
        arguments.forEach { it.accept(visitor) }
    }

    override fun clone(cloner: IrCloner): IrStatement = cloner.cloneUnknownCallStmt(this)
    override fun toString(): String = "Unknown call: $result = <unknown>(${arguments.joinToString()})"
}
