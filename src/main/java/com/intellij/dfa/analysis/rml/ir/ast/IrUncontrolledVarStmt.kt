/*
 * Statement naming a single variable, printed as a variable leak; traversal covers the base
 * statement's children and then that variable, and cloning goes through the cloner.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrUncontrolledVarStmt(
    val variable: IrVarID,
    loc: IrLocation): IrStatement(loc) {
    override fun accept(visitor: IrStatementsVisitor) = visitor.visitUncontrolledVarStmt(this)
    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)

        variable.accept(visitor)
    }

    override fun clone(cloner: IrCloner): IrStatement = cloner.cloneUncontrolledVarStmt(this)
    override fun toString(): String = "Variable leak: $variable"
}
