/*
 * Builds a relation of the constants c of r, taken from curConstants, that also hold for
 * summaryValue. As a function object of type (ExpressionBuilder, C, R) it can be passed wherever
 * such an expression factory is expected.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.curConstants
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Constants c of r, restricted to summary values.
 */
object FieldsMayExtensionFilterBySummariesCurConstants :
        (ExpressionBuilder, C, R) -> RmlRelationExpression {

    /**
     * with(expr) makes the given builder the receiver for the expression built below, and c and r
     * are used as given.
     */
    override fun invoke(expr: ExpressionBuilder, c: C, r: R): RmlRelationExpression =
            with(expr) {
                // Both relations share c, so the product keeps c only where both hold, and an
                // empty side gives an empty result.
                curConstants(c, r) * summaryValue(c)
            }
}
