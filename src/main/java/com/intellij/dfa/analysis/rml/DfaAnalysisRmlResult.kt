package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ir.IrEnvironment
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation

/**
 * Object represents tuples computed by some DFA analysis for some function or bunch of functions.
 * There is computed relation to list of DFATuple
 */
interface DfaAnalysisRmlResult {

  /** All computed tuples */
  val tuples: Map<RmlRelation, List<DfaTuple>>

  /** Environment, that contains relation, attributes and cs conversions */
  val environment: IrEnvironment

  /** All tuples of the concrete [relation] */
  operator fun get(relation: RmlRelation): List<DfaTuple>
}
