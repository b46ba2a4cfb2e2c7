/*
 * An IR statement that marks one variable as captured under a list of rule names, taking part in
 * the IR visiting, cloning and printing machinery.
 */
package com.intellij.dfa.analysis.rml.taint

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.ast.IrCloner
import com.intellij.dfa.analysis.rml.ir.ast.IrStatement
import com.intellij.dfa.analysis.rml.ir.ast.IrStatementsVisitor
import com.intellij.dfa.analysis.rml.ir.ast.IrVarID
import com.intellij.dfa.analysis.rml.ir.ast.IrVisitor

class TaintCaptureStatement(val variable: IrVarID, override val rules: List<String>, loc: IrLocation) :
    IrStatement(loc), TaintStatementWithRules {
    override fun accept(visitor: IrStatementsVisitor) {
        super.accept(visitor)
        // Every visitor gets the base visit first, and only visitors that also implement
        // TaintStatementsVisitor receive the capture-specific callback.
        if (visitor is TaintStatementsVisitor) {
            visitor.visitCaptureStmt(this)
        }
    }

    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)
        variable.accept(visitor)
    }

    /**
     * Cloning is delegated to a TaintIrCloner wrapping the given cloner.
     */
    override fun clone(cloner: IrCloner): IrStatement = TaintIrCloner(cloner).cloneCaptureStatement(this)

    /**
     * Only the rules are printed, not the variable: rules a and b print as "Capture(a, b)".
     */
    override fun toString(): String = "Capture(${rules.joinToString()})"
}
