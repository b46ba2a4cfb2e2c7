/*
 * Holds one concrete location path together with the rule tuple annotating it, compared by value.
 */
package com.intellij.dfa.analysis.rml.ifds

import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ir.IrLocation

data class RmlTrace(val locations: List<IrLocation>, val tuple: DfaTuple)
