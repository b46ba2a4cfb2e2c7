/*
 * An open identifier for objects that dispatches to visitObjectID, delegates copying to the cloner
 * and prints as its attribute.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.attributes.Attribute

open class IrObjectID(attr: Attribute) : IrIdentifier(attr) {
  override fun accept(visitor: IrIdentifiersVisitor) {
    visitor.visitObjectID(this)
  }
  override fun clone(cloner: IrCloner) = cloner.cloneObjectID(this)
  override fun toString() = "$attr"
}
