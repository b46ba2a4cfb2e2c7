/*
 * A statement that states a condition as a requirement at its location and is visited as a
 * requirement statement. Traversal reaches the condition after the inherited children.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrRequirementStmt(
  val condition: IrCondition,
  loc: IrLocation
) : IrStatement(loc) {
  override fun accept(visitor: IrStatementsVisitor) {
    visitor.visitRequirementStmt(this)
  }
  override fun acceptChildren(visitor: IrVisitor) {
    super.acceptChildren(visitor)
    condition.accept(visitor)
  }
  override fun clone(cloner: IrCloner) = cloner.cloneRequirementStmt(this)
  /**
   * Prints as "require" followed by the condition's own text.
   */
  override fun toString() = "require $condition"
}
