/*
 * Builds, for one key variable of a map read, the ways the read of mapV into v can reach keyC.
 * MapsMustGetLambda wraps it in exist.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.possibleValues
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class MapsMustGetKeyLambda(
    private val builder: ExpressionBuilder,
    private val v: V,
    private val mapV: V,
    private val extension: MapsMustExtension,
    private val keyC: C,
) : Function1<V, RmlRelationExpression> {
    override fun invoke(keyV: V): RmlRelationExpression {
        return with(builder) {
            // `*` binds before `+`, so the two alternatives are: a mapGetVar whose keyV satisfies
            // MapKeyMayPT for keyC, or a mapGetExpr combined with possibleValues of keyC. The
            // second alternative does not use keyV.
            InputRelations.mapGetVar(some, v, mapV, keyV) * extension.MapKeyMayPT(
                keyV,
                keyC
            ) + (InputRelations.mapGetExpr(some, v, mapV) * possibleValues(keyC))
        }
    }
}
