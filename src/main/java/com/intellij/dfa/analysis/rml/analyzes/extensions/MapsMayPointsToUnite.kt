/*
 * Builds the unite-point PT body, which requires s and k to be reached and some binding to satisfy
 * MapsMayPointsToUniteValue, which nests the key, map and type lambdas in turn.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class MapsMayPointsToUnite(
    private val mapsMay: MapsMayExtension,
) : Function5<
        ExpressionBuilder,
        S,
        K,
        V,
        C,
        RmlRelationExpression> {

    override fun invoke(
        unite: ExpressionBuilder,
        s: S,
        k: K,
        v: V,
        c: C,
    ): RmlRelationExpression = with(unite) {
        // The lambda is rebuilt on each call from the current s, v, k and c, so exist binds only
        // its own parameters, mapV and keyC.
        reached(s, k) * exist(
            MapsMayPointsToUniteValue(unite, s, v, mapsMay, k, c)
        ) // end exist
    }
}
