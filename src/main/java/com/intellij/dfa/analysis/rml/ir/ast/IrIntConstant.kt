/*
 * Integer literal node that keeps its value as a Long, with its attribute derived from that value.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.attributes.IntAttribute

open class IrIntConstant(val value: Long) : IrConstant {
    /**
     * Built once at construction from the Long value.
     */
    override val attr: Attribute = IntAttribute(value)

    /**
     * Widens an Int, so passing 5 or 5L yields the same value.
     */
    constructor(value: Int) : this(value.toLong())

    override fun accept(visitor: IrConstantsVisitor) {
        visitor.visitIntConstant(this)
    }

    override fun clone(cloner: IrCloner): IrConstant {
        return cloner.cloneIntConstant(this)
    }

    /**
     * Leaf node with no children to visit.
     */
    override fun acceptChildren(visitor: IrVisitor) {}

    override fun toString(): String {
        return "$value"
    }

}
