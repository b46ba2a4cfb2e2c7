/*
 * Declares a field by its IrFieldID and optional IrType; accept hands it to the top-level visitor,
 * while acceptChildren visits the name and then the type if present; printing shows only the name.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrFieldDecl(
    override val name: IrFieldID,
    override val location: IrLocation,
    val type: IrType? = null
) : IrDeclaration {

    fun accept(visitor: IrTopLevelVisitor) {
        visitor.visitFieldDecl(this)
    }

    fun acceptChildren(visitor: IrVisitor) {
        name.accept(visitor)
        type?.accept(visitor)
    }

    override fun clone(cloner: IrCloner): IrDeclaration = cloner.cloneFieldDecl(this)

    override fun toString(): String {
        return name.toString()
    }
}
