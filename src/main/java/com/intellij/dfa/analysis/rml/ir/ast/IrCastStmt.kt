/*
 * Statement that casts a variable to a type, printed as "variable as type". It is not
 * assignment-like, so it exposes no result. Traversal walks the base children, then the variable,
 * then the type.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrCastStmt(
    val variable: IrVarID,
    val type: IrType,
    loc: IrLocation
) : IrStatement(loc) {
    override fun accept(visitor: IrStatementsVisitor) {
        (visitor).visitCastStmt(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)
        variable.accept(visitor)
        type.accept(visitor)
    }

    override fun clone(cloner: IrCloner) = cloner.cloneCastStmt(this)
    override fun toString() = "$variable as $type"
}
