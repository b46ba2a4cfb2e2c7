/*
 * Declares the callbacks that build a graph of identifiers: edges tied to a statement, optionally
 * through a field, plus sources and sinks tagged with rule names.
 */
package com.intellij.dfa.analysis.rml.ifds

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.ast.IrExpr
import com.intellij.dfa.analysis.rml.ir.ast.IrFieldID
import com.intellij.dfa.analysis.rml.ir.ast.IrIdentifier
import com.intellij.dfa.analysis.rml.ir.ast.IrStatement

interface SinkSourceGraphBuilder {
  /**
   * With the defaults, an edge carries no field, counts as a read and goes both ways.
   */
  fun addEdge(
    from: IrIdentifier?,
    to: IrIdentifier?,
    statement: IrStatement,
    field: IrFieldID? = null,
    isRead: Boolean = true,
    bothWays: Boolean = true
  )

  fun addSource(id: IrIdentifier, location: IrLocation, rules: List<String>, accessPath: List<IrFieldID> = emptyList())

  fun addSink(id: IrIdentifier, location: IrLocation, rules: List<String>)

  fun toID(expr: IrExpr): IrIdentifier?

  fun filterLocation(location: IrLocation): Boolean

  companion object {
    /**
     * The backslash escapes string templating, so both names keep a literal dollar sign.
     */
    val mapKeysField = IrFieldID(Attribute("\$mapKeys"))
    val mapValuesField = IrFieldID(Attribute("\$mapValues"))
  }
}
