/*
 * An IR statement that copies taint from a source variable to a destination variable under named
 * rules. TaintIFDSExtension turns it into a one-way edge from source to dest, and
 * TaintReadWriteProvider records only source as read.
 */
package com.intellij.dfa.analysis.rml.taint

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.ast.IrCloner
import com.intellij.dfa.analysis.rml.ir.ast.IrStatement
import com.intellij.dfa.analysis.rml.ir.ast.IrStatementsVisitor
import com.intellij.dfa.analysis.rml.ir.ast.IrVarID
import com.intellij.dfa.analysis.rml.ir.ast.IrVisitor

class TaintCopyStatement(val source: IrVarID, val dest: IrVarID, override val rules: List<String>, loc: IrLocation) :
    IrStatement(loc), TaintStatementWithRules {
    override fun accept(visitor: IrStatementsVisitor) {
        super.accept(visitor)
        // Taint-specific visitors get visitCopyStmt after the generic visit, and other visitors
        // get only the generic one.
        if (visitor is TaintStatementsVisitor) {
            visitor.visitCopyStmt(this)
        }
    }

    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)
        // Children are visited source first, then dest.
        source.accept(visitor)
        dest.accept(visitor)
    }

    override fun clone(cloner: IrCloner): IrStatement = TaintIrCloner(cloner).cloneTaintCopyStatement(this)

    /**
     * The destination is printed before the source, in the manner of an assignment.
     */
    override fun toString(): String = "TaintCopy($dest, $source)"
}
