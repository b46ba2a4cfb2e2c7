/*
 * For one map candidate mapC, conjoins varMayPointsTo from mapV to mapC with
 * mapMayPointsToWithUnknown for mapC, keyC and c. MapsMustGetLambda wraps it in exist, so mapC is
 * the parameter that exist ranges over.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class MapsMustGetMapLambda(
    private val builder: ExpressionBuilder,
    private val mapV: V,
    private val keyC: C,
    private val c: C,
) : Function1<C, RmlRelationExpression> {
    override fun invoke(mapC: C): RmlRelationExpression {
        return with(builder) { varMayPointsTo(mapV, mapC) * mapMayPointsToWithUnknown(mapC, keyC, c) }
    }
}
