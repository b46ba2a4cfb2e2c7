/*
 * Statement that stores a condition's outcome in a variable, printed as "result = condition".
 * Visitors are sent to their dedicated callback. Child traversal walks the base statement's
 * children first, then the target variable, then the condition. Copies are made by the cloner.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrAssignmentOfConditionStmt(
    override val result: IrVarID,
    val condition: IrCondition,
    loc: IrLocation
) : IrStatement(loc), IrAssignmentLikeStmt {
    override fun accept(visitor: IrStatementsVisitor) {
        (visitor).visitAssignmentOfConditionStmt(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)
        result.accept(visitor)
        condition.accept(visitor)
    }

    override fun clone(cloner: IrCloner) = cloner.cloneAssignmentOfConditionStmt(this)
    override fun toString() = "$result = $condition"
}
