/*
 * Object identifier tied to an IR location, with its attribute made from key and prettyName.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrLocationID(val location: IrLocation, key: String, prettyName: String) : IrObjectID(Attribute(key, prettyName)) {
}
