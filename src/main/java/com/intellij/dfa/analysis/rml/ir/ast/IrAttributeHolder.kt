/*
 * Anything that carries an Attribute, such as constants and plain wrappers.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.attributes.Attribute

interface IrAttributeHolder {
    val attr: Attribute
}
