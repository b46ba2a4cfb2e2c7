/*
 * Given a candidate key variable, describes which key constants keyC it may stand for at s. It is
 * used inside exist by MapsMayPointsToUniteValue, so keyV is bound there.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.possibleValues
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Holds the bindings captured from MapsMayPointsToUniteValue, so only keyV varies between calls.
 */
class MapsMayPointsToUniteKey(
    private val unite: ExpressionBuilder,

    private val s: S,
    private val v: V,
    private val mapV: V,
    private val mapsMay: MapsMayExtension,

    private val k: K,
    private val keyC: C
) : Function1<V, RmlRelationExpression> {

    override fun invoke(keyV: V): RmlRelationExpression = with(unite) {

        // Rule 1
        //   MapGetVar(s, v, mapV, keyV) &&
        //   MapKeyPT(s, k, keyV, keyC)
        val rule1: RmlRelationExpression =
            InputRelations.mapGetVar(s, v, mapV, keyV) * mapsMay.MapKeyPT(s, k, keyV, keyC)

        // Rule 2
        //   MapGetExpr(s, v, mapV) &&
        //   possibleValues(keyC)
        val rule2: RmlRelationExpression = run {
            // Ignores keyV and k, so whenever mapGetExpr holds for s, v and mapV, any possible
            // keyC is admitted.
            InputRelations.mapGetExpr(s, v, mapV) * possibleValues(keyC)
        }

        // Rule 1 needs keyV to appear in mapGetVar and MapKeyPT to relate it to keyC; either rule
        // is enough.
        rule1 + rule2
    }
}
