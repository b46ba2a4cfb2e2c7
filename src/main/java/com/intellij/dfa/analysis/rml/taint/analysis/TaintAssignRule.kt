/*
 * Builds the relation expression used when field f is assigned in context c. It is derived from
 * fieldPossibleValues and the two taint input relations.
 */
package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.extensions.fieldPossibleValues
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object TaintAssignRule : (ExpressionBuilder, F, C) -> RmlRelationExpression {

    override fun invoke(assign: ExpressionBuilder, f: F, c: C): RmlRelationExpression {
        // Both taint relations enter negated through ! and are joined by * to the field's possible
        // values, so neither TaintedField(f) nor TaintedHolderField(f) may hold.
        val taintSanitizeRule = with(assign) {
            (fieldPossibleValues(f, c) * !TaintDfaPredefinedInputRelations.TaintedField(f)) * !TaintDfaPredefinedInputRelations.TaintedHolderField(f)
        }
        return taintSanitizeRule
    }
}
