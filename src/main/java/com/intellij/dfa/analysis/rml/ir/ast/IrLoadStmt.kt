/*
 * Field read statement that loads field from receiver into result. It can note the record type the
 * receiver is declared as.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrLoadStmt(
    override val result: IrVarID,
    val receiver: IrVarID,
    val receiverDeclaredRecord: IrRecordID?,
    val field: IrFieldID,
    loc: IrLocation
) : IrStatement(loc), IrAssignmentLikeStmt {
    override fun accept(visitor: IrStatementsVisitor) {
        visitor.visitLoadStmt(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        // The base traversal runs first, then result, receiver, the declared record if present,
        // and field, in that order.
        super.acceptChildren(visitor)
        result.accept(visitor)
        receiver.accept(visitor)
        receiverDeclaredRecord?.accept(visitor)
        field.accept(visitor)
    }

    override fun clone(cloner: IrCloner): IrStatement {
        return cloner.cloneLoadStmt(this)
    }

    override fun toString(): String {
        // Prints as "r = o<Rec>.f", or as "r = o<null>.f" when no record is known.
        return "$result = $receiver<$receiverDeclaredRecord>.$field"
    }

}
