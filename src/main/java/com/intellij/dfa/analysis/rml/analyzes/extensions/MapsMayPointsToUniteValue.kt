/*
 * Combines the nested lambdas for one candidate map variable and key constant. The key must
 * satisfy mapGetConst or come through a key variable, some map constant must relate it to c, and c
 * must pass every recorded type filter.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class MapsMayPointsToUniteValue(
    private val unite: ExpressionBuilder,

    private val s: S,
    private val v: V,
    private val mapsMay: MapsMayExtension,

    private val k: K,
    private val c: C
) : Function2<V, C, RmlRelationExpression> {

    /**
     * The type check is a forAll conjunct, so one failing typeFilterExact excludes c even when the
     * key and map parts hold.
     */
    override fun invoke(mapV: V, keyC: C): RmlRelationExpression = with(unite) {
        (InputRelations.mapGetConst(s, v, mapV, keyC) + exist(
            MapsMayPointsToUniteKey(unite, s, v, mapV, mapsMay, k, keyC)
        )) * exist(
            MapsMayPointsToUniteMap(unite, s, k, mapV, mapsMay, keyC, c)
        ) * forAll(
            MapsMayPointsToUniteType(unite, s, v, c)
        )
    }
}
