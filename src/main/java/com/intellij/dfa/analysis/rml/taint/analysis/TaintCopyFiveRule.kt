/*
 * Yields a relation expression that joins InputRelations.copy over s, v1 and v2 with
 * TaintedField(f), using the * operator of the builder passed first.
 */
package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object TaintCopyFiveRule : (ExpressionBuilder, S, V, F, V) -> RmlRelationExpression {

    override fun invoke(unite: ExpressionBuilder, s: S, v1: V, f: F, v2: V): RmlRelationExpression {
        val taintedCopyRule = with(unite) {
            // The fourth copy argument is the builder's some. TaintCopyFourRule instead fixes only
            // s and v and also leaves the third argument as some.
            InputRelations.copy(s, v1, v2, some) * TaintDfaPredefinedInputRelations.TaintedField(f)
        }
        return taintedCopyRule
    }

}
