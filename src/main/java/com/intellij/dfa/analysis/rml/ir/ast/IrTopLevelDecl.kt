/*
 * Sealed contract for top-level declarations: visitor dispatch, child traversal, and cloning that
 * keeps the top-level type.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.utils.WithOptions

sealed interface IrTopLevelDecl : IrDeclaration, WithOptions {
    fun accept(visitor: IrTopLevelVisitor)

    fun acceptChildren(visitor: IrVisitor)

    override fun clone(cloner: IrCloner): IrTopLevelDecl
}
