/*
 * A single shared type for primitive values. It holds no identifier, so accept visits nothing, and
 * copying is left to the cloner.
 */
package com.intellij.dfa.analysis.rml.ir.ast

object IrPrimitiveType : IrType {
  override fun accept(visitor: IrIdentifiersVisitor) { }
  override fun clone(cloner: IrCloner) = cloner.clonePrimitiveType(this)
}
