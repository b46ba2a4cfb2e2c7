/*
 * Sealed root of branch conditions. By default a condition has no children, and clone returns the
 * same instance.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocationOwner

sealed interface IrCondition : IrLocationOwner {
    fun accept(visitor: IrConditionsVisitor)
    fun acceptChildren(visitor: IrVisitor) {}
    fun clone(cloner: IrCloner): IrCondition = this
}
