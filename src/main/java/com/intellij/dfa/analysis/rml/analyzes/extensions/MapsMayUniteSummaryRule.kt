/*
 * Adds a unite rule that puts a context into summaryValue when one method is the current function,
 * has a modifiedMapPT row with that context third, and owns a placeholder with it.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

internal object MapsMayUniteSummaryRule: (StatementBlockBuilder) -> Unit {
  override fun invoke(program: StatementBlockBuilder) {
    // All three parts are joined with times under a single exist over the method, so they must
    // share the same method.
    program.unite(summaryValue) { context ->
      exist { method: M ->
        InputRelations.curFunction(method).times(
          modifiedMapPT(method, some, context, some, some)
        ).times(
          InputRelationsPredefined.placeholderValue(some, context)
        )
      }
    }
  }
}
