/*
 * Builds the overflow expression for updatePointsTo by passing PointsToDisabledBody, bound to the
 * same builder and map and key variables, to builder.disableSemiNaive; the result is united into
 * OverflownMapPT.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class PointsToUniteDisabled(val mapsMust: MapsMustExtension) : (ExpressionBuilder, C, C) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder, ph1: C, ph2: C): RmlRelationExpression {
        return builder.disableSemiNaive(PointsToDisabledBody(builder, mapsMust, ph1, ph2))
    }
}
