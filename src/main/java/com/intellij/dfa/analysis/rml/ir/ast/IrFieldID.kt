/*
 * Identifier naming a field: it routes visitors to visitFieldID, clones through the cloner's
 * cloneFieldID, and prints as its attribute.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.attributes.Attribute

class IrFieldID(attr: Attribute) : IrIdentifier(attr) {
    override fun accept(visitor: IrIdentifiersVisitor) {
        visitor.visitFieldID(this)
    }

    override fun clone(cloner: IrCloner): IrIdentifier {
        return cloner.cloneFieldID(this)
    }

    override fun toString(): String {
        return attr.toString()
    }
}
