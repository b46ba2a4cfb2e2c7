/*
 * An IR statement that writes the joined holders of a variable into a result variable. Unlike copy
 * and capture statements, it carries no rule names, and TaintIFDSExtension adds no edge for it.
 */
package com.intellij.dfa.analysis.rml.taint

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.ast.IrCloner
import com.intellij.dfa.analysis.rml.ir.ast.IrStatement
import com.intellij.dfa.analysis.rml.ir.ast.IrStatementsVisitor
import com.intellij.dfa.analysis.rml.ir.ast.IrVarID
import com.intellij.dfa.analysis.rml.ir.ast.IrVisitor

class TaintJoinHoldersStatement(val result: IrVarID, val variable: IrVarID, loc: IrLocation) :
    IrStatement(loc) {
    override fun accept(visitor: IrStatementsVisitor) {
        super.accept(visitor)
        if (visitor is TaintStatementsVisitor) {
            visitor.visitJoinHoldersStmt(this)
        }
    }

    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)
        // Children are visited result first, then variable.
        result.accept(visitor)
        variable.accept(visitor)
    }

    override fun clone(cloner: IrCloner): IrStatement = TaintIrCloner(cloner).cloneJoinHoldersStatement(this)

    /**
     * Printed as an assignment, with the result on the left of "= JoinHolders(...)".
     */
    override fun toString(): String = "$result = JoinHolders($variable)"
}
