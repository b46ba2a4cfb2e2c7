/*
 * A type that refers to a record and may be nullable. It also offers a factory for placeholder
 * values that stand for an unknown instance of a record.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.attributes.Attribute

open class IrRecordType(
  val record: IrRecordID,
  val isNullable: Boolean
) : IrType {
  override fun accept(visitor: IrIdentifiersVisitor) {
    // Passes the record identifier straight to visitRecordID instead of calling record.accept,
    // which ends in the same visitor method.
    visitor.visitRecordID(record)
  }
  override fun clone(cloner: IrCloner) = cloner.cloneRecordType(this)
  override fun toString() = "$record" + if (isNullable) "?" else ""

  companion object {
    fun unknownInstance(record: IrRecordID): IrValueConstant {
      // Each call builds a new constant whose attribute text names the record, for example
      // "unknown instance of Foo".
      return IrValueConstant(Attribute("unknown instance of $record"))
    }
  }
}
