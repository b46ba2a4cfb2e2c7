/*
 * Combines TaintedField(f) and TaintedHolderField(f) with the builder's + operator, yielding one
 * expression over both taint relations for field f.
 */
package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object TaintUniteRule : (ExpressionBuilder, F) -> RmlRelationExpression {

    override fun invoke(unite: ExpressionBuilder, f: F): RmlRelationExpression {
        // The unite builder serves only as the scope that supplies the + operator, and f is the
        // sole input.
        val taintedUniteRule = with(unite) {
            (TaintDfaPredefinedInputRelations.TaintedField(f)) + (TaintDfaPredefinedInputRelations.TaintedHolderField(f))
        }
        return taintedUniteRule
    }
}
