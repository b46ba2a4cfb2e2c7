/*
 * Then branch of PointsToConditional, which captures one row's four columns so the builder can
 * later test them against inputMayPointsTo.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

import kotlin.jvm.functions.Function1

class PointsToConditionalThen(private val m: M, private val o: O, private val ph: C, private val c: C) :
    Function1<ExpressionBuilder, RmlRelationExpression> {
    /**
     * Reads inputMayPointsTo as it stands when the substitution is assigned, which is after the
     * updatePointsTo unions.
     */
    override fun invoke(builder: ExpressionBuilder): RmlRelationExpression = with(builder) { inputMayPointsTo(m, o, ph, c) }
}
