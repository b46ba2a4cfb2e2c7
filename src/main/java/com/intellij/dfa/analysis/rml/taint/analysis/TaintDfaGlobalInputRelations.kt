/*
 * Declares the one-column StringType relation in a RelationSet singleton.
 */
package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RelationSet

object TaintDfaGlobalInputRelations : RelationSet() {
  val StringType = createRelation1<R>("StringType")
}
