/*
 * Map store statement that writes value under key in map, printed as "m[k] = v". Unlike the get
 * form, it has no result variable.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrMapSetStmt(val map: IrVarID, val key: IrExpr, val value: IrVarID, loc: IrLocation) : IrStatement(loc) {
    override fun accept(visitor: IrStatementsVisitor) {
        visitor.visitMapSetStmt(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        // Visits the base statement parts first, then map, key and value in that order.
        super.acceptChildren(visitor)
        map.accept(visitor)
        key.accept(visitor)
        value.accept(visitor)
    }

    override fun clone(cloner: IrCloner): IrStatement {
        return cloner.cloneMapSetStmt(this)
    }

    override fun toString(): String = "$map[$key] = $value"
}
