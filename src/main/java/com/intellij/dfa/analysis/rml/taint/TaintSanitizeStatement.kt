/*
 * Models a taint sanitize step as an IR statement holding an optional result, a record, a variable
 * and rule names. Visitors get the generic statement dispatch first and visitSanitizeStmt only if
 * they implement TaintStatementsVisitor, while cloning is delegated to TaintIrCloner.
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

class TaintSanitizeStatement(
    override val result: IrVarID?,
    val record: IrRecordID,
    val variable: IrVarID,
    override val rules: List<String>,
    loc: IrLocation
) : IrStatement(loc),
    TaintStatementWithRules,
    IrAssignmentLikeStmt  {

    override fun accept(visitor: IrStatementsVisitor) {
        super.accept(visitor)
        (visitor as? TaintStatementsVisitor)?.visitSanitizeStmt(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)
        // After the base children, the order is result (skipped when null), then record, then
        // variable.
        result?.accept(visitor)
        record.accept(visitor)
        variable.accept(visitor)
    }

    override fun clone(cloner: IrCloner): IrStatement = TaintIrCloner(cloner).cloneSanitizeStatement(this)

    /**
     * Rules [a, b] render as "Sanitize(a, b)" after the result, and a null result prints as null.
     */
    override fun toString(): String = "$result = Sanitize(${rules.joinToString()})"
}
