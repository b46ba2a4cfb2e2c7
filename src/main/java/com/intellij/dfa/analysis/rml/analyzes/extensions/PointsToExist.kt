/*
 * Wraps PointsToExistCase in builder.exist, so its number n is quantified away and only the map,
 * key and placeholder triple remains for updatePointsTo to assign to NewInputMap.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class PointsToExist(val mapsMust: MapsMustExtension) : (ExpressionBuilder, C, C, C) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder, ph1: C, ph2: C, ph3: C): RmlRelationExpression {
        return builder.exist(PointsToExistCase(builder, mapsMust, ph1, ph2, ph3))
    }
}
