/*
 * Else branch of PointsToConditional, which maps the placeholder column to itself.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

import kotlin.jvm.functions.Function1

class PointsToConditionalElse(private val ph: C, private val c: C) :
    Function1<ExpressionBuilder, RmlRelationExpression> {
    /**
     * m and o are not constrained here, so the identity row holds for every pair of them.
     */
    override fun invoke(builder: ExpressionBuilder): RmlRelationExpression = with(builder) { ph equals c }
}
