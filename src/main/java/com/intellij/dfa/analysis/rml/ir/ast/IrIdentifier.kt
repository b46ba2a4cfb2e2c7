/*
 * Base for the sealed identifier kinds; they compare and hash by attribute together with concrete
 * class.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.utils.RMLOptions

sealed class IrIdentifier(override val attr: Attribute) : RMLOptions(), IrAttributeHolder {
    abstract fun accept(visitor: IrIdentifiersVisitor)

    /**
     * The default returns this same instance instead of a copy.
     */
    open fun clone(cloner: IrCloner): IrIdentifier { return this }

    override fun toString(): String {
        return "$attr"
    }

    /**
     * Both the runtime class and the attribute must match, so identifiers of different subclasses
     * with equal attributes stay unequal.
     */
    override fun equals(other: Any?): Boolean {
        return javaClass == other?.javaClass && attr == (other as IrIdentifier).attr
    }

    override fun hashCode(): Int {
        return attr.hashCode()
    }
}
