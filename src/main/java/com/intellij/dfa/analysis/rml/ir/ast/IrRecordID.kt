/*
 * Identifies a record by its attribute. It dispatches to visitRecordID, leaves copying to the
 * cloner and prints as the attribute.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.attributes.Attribute

class IrRecordID(attr: Attribute) : IrIdentifier(attr) {
  override fun accept(visitor: IrIdentifiersVisitor) {
    visitor.visitRecordID(this)
  }
  override fun clone(cloner: IrCloner) = cloner.cloneRecordID(this)
  override fun toString() = "$attr"
}
