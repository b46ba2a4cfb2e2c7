/*
 * Builds the per-m part of the summaryValue expression: curFunction for m, joined by times to a
 * plus of two alternatives.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class SummaryValueMethodRelation(private val unite: ExpressionBuilder, private val c: C) :
    Function1<M, RmlRelationExpression> {
    override fun invoke(m: M): RmlRelationExpression {
        // One alternative descends to SummaryValueNodeRelation through exist; the other uses
        // dependentCondition1 with m first, c third and unite.some elsewhere.
        return unite.times(
            unite.invoke(InputRelations.curFunction, m),
            unite.plus(
                unite.exist(SummaryValueNodeRelation(unite, m, c)),
                unite.invoke(dependentCondition1, m, unite.some, c, unite.some, unite.some)
            )
        )
    }
}
