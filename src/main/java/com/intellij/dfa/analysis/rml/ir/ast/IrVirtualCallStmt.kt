/*
 * Statement node for a call dispatched through a receiver variable by signature string, optionally
 * assigning its result; it acts as both a call and an assignment-like statement.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrVirtualCallStmt(
  override val result: IrVarID?,
  val receiver: IrVarRefExpr,
  val receiverDeclaredRecord: IrRecordID?,
  val signature: String,
  override val arguments: List<IrExpr>,
  val returnType: IrType?,
  loc: IrLocation) : IrStatement(loc), IrCallStmt, IrAssignmentLikeStmt {
  override fun accept(visitor: IrStatementsVisitor) {
    visitor.visitVirtualCallStmt(this)
  }

  override fun acceptChildren(visitor: IrVisitor) {
    super.acceptChildren(visitor)
    // Nullable parts are visited only when present; arguments come last, in list order.
    result?.accept(visitor)
    receiver.accept(visitor)
    receiverDeclaredRecord?.accept(visitor)
    returnType?.accept(visitor)
    arguments.forEach { it.accept(visitor) }
  }

  override fun clone(cloner: IrCloner): IrStatement = cloner.cloneVirtualCallStmt(this)

  override fun toString(): String = "Virtual call: $result = ${receiverRepresentation()}.$signature(${arguments.joinToString()})"

  private fun receiverRepresentation(): String {
    // With a declared record the receiver prints cast-style, e.g. (R)var(x); without one it prints
    // just var(x).
    return if (receiverDeclaredRecord == null) {
      "$receiver"
    } else {
      "($receiverDeclaredRecord)$receiver"
    }
  }
}
