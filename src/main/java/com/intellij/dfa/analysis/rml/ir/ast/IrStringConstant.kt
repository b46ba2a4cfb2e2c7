/*
 * Holds a string literal with an optional type; its attribute is built from the text wrapped in
 * double quotes, so abc becomes "abc".
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.attributes.Attribute

class IrStringConstant(val value: String, val type: IrType?): IrConstant  {
    override val attr: Attribute = Attribute("\"$value\"")
    override fun accept(visitor: IrConstantsVisitor) = visitor.visitStringConstant(this)
    override fun acceptChildren(visitor: IrVisitor) {
        type?.accept(visitor)
    }

    override fun clone(cloner: IrCloner): IrConstant = cloner.cloneStringConstant(this)
    /**
     * Unlike the attribute, the text prints without quotes.
     */
    override fun toString(): String = value
}
