/*
 * Statement that stores an expression's value in a variable, printed as "result = value".
 * Traversal visits the base statement's children, then the target variable, then the value
 * expression. Cloning is delegated to the cloner.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrAssignmentStmt(override val result: IrVarID, val value: IrExpr, loc: IrLocation) : IrStatement(loc), IrAssignmentLikeStmt {
    override fun accept(visitor: IrStatementsVisitor) {
        (visitor).visitAssignmentStmt(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)
        result.accept(visitor)
        value.accept(visitor)
    }

    override fun clone(cloner: IrCloner) = cloner.cloneAssignmentStmt(this)
    override fun toString() = "$result = $value"
}
