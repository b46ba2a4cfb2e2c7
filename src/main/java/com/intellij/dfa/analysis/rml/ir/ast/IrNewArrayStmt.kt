/*
 * An IR statement that allocates an array of the given length and may assign it to an optional
 * result variable. Visitors walk the inherited children first, then the result variable, then the
 * length expression.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrNewArrayStmt(
  override val result: IrVarID?,
  val length: IrExpr,
  loc: IrLocation
) : IrStatement(loc), IrAssignmentLikeStmt {
  override fun accept(visitor: IrStatementsVisitor) {
    return visitor.visitNewArrayStmt(this)
  }
  override fun acceptChildren(visitor: IrVisitor) {
    super.acceptChildren(visitor)
    result?.accept(visitor)
    length.accept(visitor)
  }
  override fun clone(cloner: IrCloner) = cloner.cloneNewArrayStmt(this)
  /**
   * A null result still prints through the string template, so a statement of length n with no
   * target shows as "null = new [n]".
   */
  override fun toString() = "$result = new [$length]"
}
