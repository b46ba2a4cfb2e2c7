package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.attributes.Attribute

/**
 * A variable: a parameter, a local, a global or a temporary. Cloning goes through
 * [IrCloner.cloneVarID], which also takes the place the variable stands in.
 */
class IrVarID(attr: Attribute) : IrIdentifier(attr) {
  override fun accept(visitor: IrIdentifiersVisitor) {
    visitor.visitVarID(this)
  }
  override fun toString() = "$attr"
}
