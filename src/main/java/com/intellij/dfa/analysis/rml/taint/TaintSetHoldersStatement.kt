/*
 * Models a taint set-holders step as an IR statement over one mutable variable and a list of rule
 * names, with taint-aware visitor dispatch and cloning through TaintIrCloner.
 */
package com.intellij.dfa.analysis.rml.taint

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.ast.IrCloner
import com.intellij.dfa.analysis.rml.ir.ast.IrStatement
import com.intellij.dfa.analysis.rml.ir.ast.IrStatementsVisitor
import com.intellij.dfa.analysis.rml.ir.ast.IrVarID
import com.intellij.dfa.analysis.rml.ir.ast.IrVisitor

class TaintSetHoldersStatement(
    var variable: IrVarID,
    override val rules: List<String>,
    loc: IrLocation
) : IrStatement(loc), TaintStatementWithRules {

    override fun accept(visitor: IrStatementsVisitor) {
        super.accept(visitor)
        (visitor as? TaintStatementsVisitor)?.visitSetHoldersStmt(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)
        variable.accept(visitor)
    }

    override fun clone(cloner: IrCloner): IrStatement = TaintIrCloner(cloner).cloneSetHoldersStatement(this)

    /**
     * Only the rules are shown, e.g. rules [a, b] give "SetHolders(a, b)", and the variable is
     * omitted.
     */
    override fun toString(): String = "SetHolders(${rules.joinToString()})"
}
