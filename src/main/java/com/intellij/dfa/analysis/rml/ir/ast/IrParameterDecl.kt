/*
 * Declares a function parameter by name and an optional type, which defaults to absent.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrParameterDecl(
  override val name: IrVarID,
  override val location: IrLocation,
  val type: IrType? = null
) : IrDeclaration {
  fun accept(visitor: IrTopLevelVisitor) {
    visitor.visitParameterDecl(this)
  }
  /**
   * The name is visited first and the type only when one is set. Neither method overrides
   * anything, so callers such as IrRecursiveVisitor invoke them directly.
   */
  fun acceptChildren(visitor: IrVisitor) {
    name.accept(visitor)
    type?.accept(visitor)
  }
  override fun clone(cloner: IrCloner) = cloner.cloneParameterDecl(this)
}
