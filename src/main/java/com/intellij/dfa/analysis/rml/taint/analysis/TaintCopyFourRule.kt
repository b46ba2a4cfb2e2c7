/*
 * Builds a relation expression that joins InputRelations.copy, constrained only by s and v, with
 * TaintedField(f) through the supplied builder's * operator.
 */
package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object TaintCopyFourRule : (ExpressionBuilder, S, V, F) -> RmlRelationExpression {

    override fun invoke(unite: ExpressionBuilder, s: S, v: V, f: F): RmlRelationExpression {
        val taintedCopyRule = with(unite) {
            // Both trailing copy arguments take the builder's some, so no second variable
            // constrains the copy as v2 does in TaintCopyFiveRule.
            InputRelations.copy(s, v, some, some) * TaintDfaPredefinedInputRelations.TaintedField(f)
        }
        return taintedCopyRule
    }


}
