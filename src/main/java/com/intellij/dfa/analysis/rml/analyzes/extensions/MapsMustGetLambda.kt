/*
 * Relates a read result v to a map variable mapV and a key keyC. The read must use keyC as a
 * constant key or go through some key variable handled by MapsMustGetKeyLambda. In addition,
 * MapsMustGetMapLambda must find a C reached from mapV that meets mapMayPointsToWithUnknown with
 * keyC and c.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class MapsMustGetLambda(
    private val builder: ExpressionBuilder,
    private val v: V,
    private val extension: MapsMustExtension,
    private val c: C,
) : Function2<V, C, RmlRelationExpression> {
    override fun invoke(mapV: V, keyC: C): RmlRelationExpression {
        return with(builder) {
            (InputRelations.mapGetConst(some, v, mapV, keyC) + exist(
                MapsMustGetKeyLambda(
                    builder,
                    v,
                    mapV,
                    extension,
                    keyC
                )
            )) * exist(MapsMustGetMapLambda(builder, mapV, keyC, c))
        }
    }
}
