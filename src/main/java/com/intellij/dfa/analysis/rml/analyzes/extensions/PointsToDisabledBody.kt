/*
 * Yields the map and key pairs read in this round's NewInputMapAccess that have no row in
 * NewInputMap under any value, which are the pairs the order left without a placeholder;
 * PointsToUniteDisabled evaluates it through disableSemiNaive.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class PointsToDisabledBody(val builder: ExpressionBuilder, val mapsMust: MapsMustExtension, val ph1: C, val ph2: C) : () -> RmlRelationExpression {
    override fun invoke(): RmlRelationExpression {
        return with(builder) {
            (mapsMust.NewInputMapAccess(some, ph1, ph2)) times !(mapsMust.NewInputMap(ph1, ph2, some))
        }
    }
}
