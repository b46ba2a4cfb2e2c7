/*
 * Declares predefined taint relations: the one-column TaintedField and TaintedHolderField, and the
 * two-column TaintRule.
 */
package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.STR
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RelationSet

object TaintDfaPredefinedInputRelations : RelationSet() {
  /**
   * TaintMayPointsToExtension uses these fields as the heap edges that carry taint between
   * constants.
   */
  val TaintedField = createRelation1<F>("TaintedField")

  val TaintedHolderField = createRelation1<F>("TaintedHolderField")

  val TaintRule = createRelation2<F, STR>("TaintRule")
}
