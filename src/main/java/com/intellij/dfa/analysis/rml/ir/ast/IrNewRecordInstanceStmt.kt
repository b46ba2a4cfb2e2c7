/*
 * An IR statement that creates a new instance of a record and may assign it to an optional result
 * variable. Traversal covers the inherited children, then the target variable, then the record
 * identifier.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrNewRecordInstanceStmt(
  override val result: IrVarID?,
  val record: IrRecordID,
  loc: IrLocation
) : IrStatement(loc), IrAssignmentLikeStmt {
  override fun accept(visitor: IrStatementsVisitor) {
    visitor.visitNewRecordInstanceStmt(this)
  }
  override fun acceptChildren(visitor: IrVisitor) {
    super.acceptChildren(visitor)
    result?.accept(visitor)
    record.accept(visitor)
  }
  override fun clone(cloner: IrCloner) = cloner.cloneNewRecordInstanceStmt(this)
  /**
   * For record Foo assigned to x this prints "x = new Foo"; with no target it prints "null = new
   * Foo".
   */
  override fun toString() = "$result = new $record"
}
