/*
 * Singleton placeholder for an unknown value; it has no children, and its clone ignores the
 * variable context.
 */
package com.intellij.dfa.analysis.rml.ir.ast

object IrUnknownExpr: IrExpr {
    override fun accept(visitor: IrExpressionsVisitor) = visitor.visitUnknownExpr(this)
    override fun acceptChildren(visitor: IrVisitor) {}
    override fun clone(cloner: IrCloner, context: () -> VarIDContext): IrExpr = cloner.cloneUnknownExpr(this)
    override fun toString(): String = "unknown"
}
