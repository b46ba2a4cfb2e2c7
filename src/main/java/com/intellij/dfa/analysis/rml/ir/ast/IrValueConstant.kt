/*
 * Constant holding raw text and an attribute; by default the attribute is built from the text, and
 * the secondary constructor takes the text from an existing attribute's key.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.attributes.Attribute

class IrValueConstant(val value: String,
                      override val attr: Attribute = Attribute(value)): IrConstant {
    constructor(attr: Attribute) : this(attr.key, attr)
    override fun accept(visitor: IrConstantsVisitor) = visitor.visitValueConstant(this)
    override fun acceptChildren(visitor: IrVisitor) {
        // Do nothing
    }

    override fun clone(cloner: IrCloner): IrConstant = cloner.cloneValueConstant(this)
    override fun toString(): String = value
}
