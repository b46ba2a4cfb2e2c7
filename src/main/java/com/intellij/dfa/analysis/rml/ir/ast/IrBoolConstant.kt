/*
 * Boolean literal constant that prints as true or false and is cloned through the cloner.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.attributes.IntAttribute

class IrBoolConstant(val value: Boolean) : IrConstant {
    /**
     * The boolean is stored as an integer attribute: true gives 1 and false gives 0.
     */
    override val attr: Attribute = IntAttribute(if (value) 1 else 0)

    override fun accept(visitor: IrConstantsVisitor) {
        (visitor).visitBoolConstant(this)
    }

    /**
     * Leaf node, so there are no children to visit.
     */
    override fun acceptChildren(visitor: IrVisitor) {
        return
    }

    override fun clone(cloner: IrCloner) = cloner.cloneBoolConstant(this)
    override fun toString(): String {
        return this.value.toString()
    }
}
