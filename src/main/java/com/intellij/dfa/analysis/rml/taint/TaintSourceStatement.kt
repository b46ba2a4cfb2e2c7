/*
 * Represents an IR statement that assigns a taint source, tagged with rule names, to a result
 * variable alongside a record. Being assignment-like, it exposes result as the written variable.
 * Visiting and cloning follow the same pattern as the sink statement.
 */
package com.intellij.dfa.analysis.rml.taint

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.ast.IrAssignmentLikeStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrCloner
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordID
import com.intellij.dfa.analysis.rml.ir.ast.IrStatement
import com.intellij.dfa.analysis.rml.ir.ast.IrStatementsVisitor
import com.intellij.dfa.analysis.rml.ir.ast.IrVarID
import com.intellij.dfa.analysis.rml.ir.ast.IrVisitor

class TaintSourceStatement(
    override val result: IrVarID,
    val record: IrRecordID,
    override val rules: List<String>,
    loc: IrLocation
) : IrStatement(loc), TaintStatementWithRules, IrAssignmentLikeStmt {
    override fun accept(visitor: IrStatementsVisitor) {
        super.accept(visitor)
        if (visitor is TaintStatementsVisitor)
            visitor.visitSourceStmt(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        // Children are visited after those the base class reports: result first, then record.
        super.acceptChildren(visitor)
        result.accept(visitor)
        record.accept(visitor)
    }

    override fun clone(cloner: IrCloner): IrStatement = TaintIrCloner(cloner).cloneSourceStatement(this)

    override fun toString() = "$result = Source(${rules.joinToString()})"
}
