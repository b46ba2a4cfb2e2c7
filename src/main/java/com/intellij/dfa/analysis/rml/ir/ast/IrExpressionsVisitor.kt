/*
 * Callbacks for each concrete expression kind plus a generic visitExpr entry.
 */
package com.intellij.dfa.analysis.rml.ir.ast

interface IrExpressionsVisitor {
    fun visitExpr(expr: IrExpr)
    fun visitVarRefExpr(varRef: IrVarRefExpr)
    fun visitIrConstantExpr(constExpr: IrConstantExpr)
    fun visitUnknownExpr(unknownExpr: IrUnknownExpr)
}
