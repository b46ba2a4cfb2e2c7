/*
 * Statement node asserting that a variable may be nil; it dispatches through a visitor method
 * named for instructions rather than statements, and is cloned through the matching IrCloner
 * method.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

/**
 * Assumption that [variable] may be `nil`.
 */
class IrVarMayBeNilAssumptionStmt(val variable: IrVarID, loc: IrLocation) : IrStatement(loc) {
  override fun accept(visitor: IrStatementsVisitor) {
    visitor.visitVarMayBeNilAssumptionInstruction(this)
  }

  override fun acceptChildren(visitor: IrVisitor) {
    super.acceptChildren(visitor)
    variable.accept(visitor)
  }

  override fun clone(cloner: IrCloner): IrStatement = cloner.cloneVarMayBeNilAssumptionInstruction(this)

  override fun toString(): String = "May be nil: $variable"
}
