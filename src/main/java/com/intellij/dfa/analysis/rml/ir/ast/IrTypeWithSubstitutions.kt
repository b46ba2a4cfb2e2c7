/*
 * Record type carrying a list of substituted record IDs; visiting reports the base record first,
 * then each substitution in order.
 */
package com.intellij.dfa.analysis.rml.ir.ast

class IrTypeWithSubstitutions(record: IrRecordID, val substitutions: List<IrRecordID>, isNullable: Boolean):
    IrRecordType(record, isNullable) {
    override fun accept(visitor: IrIdentifiersVisitor) {
        visitor.visitRecordID(record)
        substitutions.forEach { it.accept(visitor) }
    }

    override fun clone(cloner: IrCloner): IrRecordType = cloner.cloneTypeWithSubstitutions(this)
}
