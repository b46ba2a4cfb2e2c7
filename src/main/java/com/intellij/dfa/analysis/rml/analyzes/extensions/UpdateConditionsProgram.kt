/*
 * Adds to a program block a unite of the conditionHolds relation with UpdateConditionsUnite, built
 * inside that block builder's scope.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.conditionHolds
import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

internal object UpdateConditionsProgram : (StatementBlockBuilder) -> Unit {
  override fun invoke(program: StatementBlockBuilder): Unit = with(program) {
    unite(conditionHolds, UpdateConditionsUnite)
  }
}
