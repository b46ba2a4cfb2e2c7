package com.intellij.dfa.analysis.rml.translator

import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.ast.IrIdentifier

/**
 * What the translation of one function leaves for IrEnvironment: the location of each statement
 * tuple and the identifiers of the IR objects it made.
 */
class LocalTuplesInfo(val statementLocations: Map<DfaTuple, IrLocation>, val locationObjects: List<IrIdentifier>)
