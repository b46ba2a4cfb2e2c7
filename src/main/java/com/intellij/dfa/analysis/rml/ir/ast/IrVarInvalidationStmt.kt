/*
 * Statement node marking a variable as invalidated; accept dispatches to the statement visitor,
 * and acceptChildren walks the inherited children first, then the variable.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

/**
 * Marks [variable] as invalidated.
 */
class IrVarInvalidationStmt(val variable: IrVarID, loc: IrLocation) : IrStatement(loc) {
  override fun accept(visitor: IrStatementsVisitor) {
    visitor.visitVarInvalidationStmt(this)
  }

  override fun acceptChildren(visitor: IrVisitor) {
    super.acceptChildren(visitor)
    variable.accept(visitor)
  }

  /**
   * Copying is delegated entirely to IrCloner.
   */
  override fun clone(cloner: IrCloner): IrStatement = cloner.cloneVarInvalidationStmt(this)

  override fun toString(): String = "Variable invalidation: $variable"
}
