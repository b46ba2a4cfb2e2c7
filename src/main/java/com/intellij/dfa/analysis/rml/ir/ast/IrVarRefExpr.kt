/*
 * Expression node referring to one variable; it owns its location directly instead of inheriting
 * it, so acceptChildren visits only the variable.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.IrLocationOwner

/**
 * Refers to the given [variable].
 */
class IrVarRefExpr(val variable: IrVarID, override val location: IrLocation) : IrExpr, IrLocationOwner {
  override fun accept(visitor: IrExpressionsVisitor) {
    visitor.visitVarRefExpr(this)
  }

  override fun acceptChildren(visitor: IrVisitor) {
    variable.accept(visitor)
  }

  /**
   * The context lambda is evaluated once per clone call, and its result is handed to the cloner.
   */
  override fun clone(cloner: IrCloner, context: () -> VarIDContext): IrExpr = cloner.cloneVarRefExpr(this, context())

  override fun toString(): String = "var($variable)"
}
