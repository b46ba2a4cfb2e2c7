/*
 * Minimal attribute holder: a String argument builds a plain Attribute, and an Int builds an
 * IntAttribute.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.attributes.IntAttribute

class IrAttributeWrapper(override val attr: Attribute) : IrAttributeHolder {
    constructor(value: String) : this(Attribute(value))
    constructor(value: Int) : this(IntAttribute(value))
}
