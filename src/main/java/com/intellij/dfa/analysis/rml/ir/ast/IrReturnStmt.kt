/*
 * A statement that returns the value of an expression. Visitors walk the inherited children and
 * then that expression. It prints as "return" followed by the value.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrReturnStmt(
  val value: IrExpr,
  loc: IrLocation
) : IrStatement(loc) {
  override fun accept(visitor: IrStatementsVisitor) {
    visitor.visitReturnStmt(this)
  }
  override fun acceptChildren(visitor: IrVisitor) {
    super.acceptChildren(visitor)
    value.accept(visitor)
  }
  override fun clone(cloner: IrCloner) = cloner.cloneReturnStmt(this)
  override fun toString() = "return $value"
}
