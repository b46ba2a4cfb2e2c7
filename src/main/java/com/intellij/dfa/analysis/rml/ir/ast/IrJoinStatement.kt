/*
 * Statement that assigns to result the join of several expressions, printed as "r = join(a, b)".
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrJoinStatement(override val result: IrVarID, val exprs: List<IrExpr>, loc: IrLocation) : IrStatement(loc), IrAssignmentLikeStmt {
    override fun accept(visitor: IrStatementsVisitor) {
        visitor.visitJoinStmt(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        // The base statement traversal runs first, then the result, then each expression in list
        // order. An empty list visits no expressions.
        super.acceptChildren(visitor)
        result.accept(visitor)
        exprs.forEach { it.accept(visitor) }
    }

    override fun clone(cloner: IrCloner): IrStatement {
        return cloner.cloneJoinStmt(this)
    }

    override fun toString(): String = "$result = join(${exprs.joinToString()})"
}
