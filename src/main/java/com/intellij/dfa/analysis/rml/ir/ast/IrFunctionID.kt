/*
 * Identifier naming a function: it routes visitors to visitFunctionID, clones through the cloner's
 * cloneFunctionID, and prints as its attribute.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.attributes.Attribute

class IrFunctionID(attr: Attribute) : IrIdentifier(attr) {
    override fun accept(visitor: IrIdentifiersVisitor) {
        visitor.visitFunctionID(this)
    }

    override fun clone(cloner: IrCloner): IrIdentifier {
        return cloner.cloneFunctionID(this)
    }

    override fun toString(): String {
        return attr.toString()
    }
}
