/*
 * Relates a map variable mapV and a value variable valueV to the put's C arguments. The put must
 * be a mapSetConst with key keyC, or it must satisfy the exist built from MapKeyUnite. In either
 * case, mapV must may-point to mapC and valueV to valueC.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class MapsMustPutValueLambda(
    private val builder: ExpressionBuilder,
    private val keyC: C,
    private val mapC: C,
    private val valueC: C,
    private val extension: MapsMustExtension,
) : Function2<V, V, RmlRelationExpression> {
    override fun invoke(mapV: V, valueV: V): RmlRelationExpression {
        return with(builder) {
            (InputRelations.mapSetConst(some, mapV, keyC, valueV) + exist(
                MapKeyUnite(
                    builder,
                    mapV,
                    valueV,
                    extension,
                    keyC,
                    valueC
                )
            )) * varMayPointsTo(mapV, mapC) * varMayPointsTo(valueV, valueC)
        }
    }
}
