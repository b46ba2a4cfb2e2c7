/*
 * Builds the innermost, per-n part of summaryValue: a plus of three dependent-condition terms
 * naming n, joined by times with placeholderValue of n and c.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class SummaryValueNodeRelation(private val unite: ExpressionBuilder, private val m: M, private val c: C) :
    Function1<N, RmlRelationExpression> {
    override fun invoke(n: N): RmlRelationExpression {
        // n sits second in dependentCondition1, second in dependentCondition2, or third in
        // dependentCondition2; m is first in all three terms and unite.some fills the remaining
        // slots.
        return unite.times(
            unite.plus(
                unite.plus(
                    unite.invoke(dependentCondition1, m, n, unite.some, unite.some, unite.some),
                    unite.invoke(dependentCondition2, m, n, unite.some, unite.some, unite.some)
                ),
                unite.invoke(dependentCondition2, m, unite.some, n, unite.some, unite.some)
            ),
            unite.invoke(InputRelationsPredefined.placeholderValue, n, c)
        )
    }

}
