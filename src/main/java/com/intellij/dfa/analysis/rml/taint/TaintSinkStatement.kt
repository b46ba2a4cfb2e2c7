/*
 * Represents an IR statement that marks a variable as a taint sink under a list of rule names, and
 * plugs into the visitor, child-traversal and cloning machinery shared by IR statements.
 */
package com.intellij.dfa.analysis.rml.taint

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.ast.IrCloner
import com.intellij.dfa.analysis.rml.ir.ast.IrStatement
import com.intellij.dfa.analysis.rml.ir.ast.IrStatementsVisitor
import com.intellij.dfa.analysis.rml.ir.ast.IrVarID
import com.intellij.dfa.analysis.rml.ir.ast.IrVisitor

class TaintSinkStatement(
    val variable: IrVarID,
    override val rules: List<String>,
    loc: IrLocation
) : IrStatement(loc), TaintStatementWithRules {
    override fun accept(visitor: IrStatementsVisitor) {
        super.accept(visitor)
        // Only visitors that also implement TaintStatementsVisitor get the sink-specific callback,
        // and it comes after the generic handling done by super.
        if (visitor is TaintStatementsVisitor)
            visitor.visitSinkStmt(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)
        variable.accept(visitor)
    }

    override fun clone(cloner: IrCloner): IrStatement = TaintIrCloner(cloner).cloneSinkStatement(this)

    override fun toString() = "Sink($variable, ${rules.joinToString()})"
}
