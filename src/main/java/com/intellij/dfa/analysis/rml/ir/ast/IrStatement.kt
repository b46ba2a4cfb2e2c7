/*
 * The base of every IR statement. It carries the source location and provides default hooks for
 * translation, visiting, child traversal and cloning. A subclass overrides only the hooks it
 * needs, and the others keep these defaults.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.IrLocationOwner
import com.intellij.dfa.analysis.rml.translator.IrTranslationContext

abstract class IrStatement(
  override val location: IrLocation
) : IrLocationOwner {
  /**
   * The default translate body ignores the context, so the unused-parameter warning is suppressed.
   */
  @Suppress("UNUSED_PARAMETER")
  open fun translate(ctx: IrTranslationContext) {}
  open fun accept(visitor: IrStatementsVisitor) {
    visitor.visitStatement(this)
  }
  open fun acceptChildren(visitor: IrVisitor) {}
  /**
   * Unless a subclass overrides it, clone returns this same instance, so a cloned tree shares
   * these statements with the original.
   */
  open fun clone(cloner: IrCloner): IrStatement = this
}
