/*
 * Statement node for dereferencing a variable, carrying two flags that only its consumers
 * interpret; accept dispatches to the statement visitor and cloning is delegated to IrCloner.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrVarDereferenceStmt(
  val variable: IrVarID,
  val requireNotNullAfterDereference: Boolean,
  val forbidNulls: Boolean,
  loc: IrLocation
) : IrStatement(loc) {
  override fun accept(visitor: IrStatementsVisitor) {
    visitor.visitVarDereferenceStmt(this)
  }

  override fun acceptChildren(visitor: IrVisitor) {
    super.acceptChildren(visitor)
    // The variable is visited after the inherited statement children.
    variable.accept(visitor)
  }

  override fun clone(cloner: IrCloner): IrStatement = cloner.cloneVarDereferenceStmt(this)

  override fun toString(): String = "*$variable"
}
