/*
 * Given a candidate map constant, requires that mapV points to it on entry and that
 * MapPTWithUnknown relates it, under the captured keyC, to c.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class MapsMayPointsToUniteMap(
    private val unite: ExpressionBuilder,

    private val s: S,
    private val k: K,
    private val mapV: V,
    private val mapsMay: MapsMayExtension,

    private val keyC: C,
    private val c: C
) : Function1<C, RmlRelationExpression> {

    /**
     * Called inside exist, so mapC is bound there, and both relations join on the same s and k.
     */
    override fun invoke(mapC: C): RmlRelationExpression = with(unite) {
        incomingPT(s, k, mapV, mapC) * mapsMay.MapPTWithUnknown(s, k, mapC, keyC, c)
    }
}
