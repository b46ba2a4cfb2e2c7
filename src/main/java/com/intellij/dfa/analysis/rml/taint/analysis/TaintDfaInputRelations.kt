/*
 * Declares the input relations a taint analysis reads: Source and Sanitize with three columns,
 * Sink and Capture with four. Each is created under its own string name through the RelationSet
 * factory methods.
 */
package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.STR
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RelationSet

object TaintDfaInputRelations : RelationSet() {
  /**
   * The third column of Source is what both taint extensions match against record instances,
   * points-to targets and summary values.
   */
  val Source = createRelation3<S, F, C>("Source")

  val Sink = createRelation4<S, V, O, F>("Sink")

  val Sanitize = createRelation3<S, F, V>("Sanitize")

  val Capture = createRelation4<S, V, O, STR>("Capture")
}
