/*
 * Models writing a value into a field of a record held in a variable, optionally tagged with the
 * receiver's declared record.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrStoreStmt(val receiver: IrVarID,
                  /**
                   * Declared type of the receiver
                   */
                  val receiverDeclaredRecord: IrRecordID?,
                  val field: IrFieldID,
                  val value: IrExpr,
                  loc: IrLocation): IrStatement(loc) {
    override fun accept(visitor: IrStatementsVisitor) = visitor.visitStoreStmt(this)
    /**
     * Visits the base children, the receiver, the declared record if present, the field, and then
     * the stored value.
     */
    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)

        receiver.accept(visitor)
        receiverDeclaredRecord?.accept(visitor)
        field.accept(visitor)
        value.accept(visitor)
    }

    override fun clone(cloner: IrCloner): IrStatement = cloner.cloneStoreStmt(this)
    /**
     * A missing declared record prints as <null>.
     */
    override fun toString(): String = "$receiver<$receiverDeclaredRecord>.$field = $value"
}
