/*
 * Gives the body of the summaryValue union for a given c: an exist over
 * SummaryValueMethodRelation, which receives this builder and c and supplies the per-m expression.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object SummaryValueContextRelation : Function2<ExpressionBuilder, C, RmlRelationExpression> {
    override fun invoke(unite: ExpressionBuilder, c: C): RmlRelationExpression {
        return unite.exist(SummaryValueMethodRelation(unite, c))
    }
}
