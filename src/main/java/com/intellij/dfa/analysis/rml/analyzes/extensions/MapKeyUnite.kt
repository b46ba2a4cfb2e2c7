/*
 * Builds, for one key variable, the relation of contexts a map key may take, as a union of three
 * alternatives. The map and value variables and the key and value contexts are fixed at
 * construction, and each call to invoke supplies only the key variable.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.possibleValues
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class MapKeyUnite(
    private val exprBuilder: ExpressionBuilder,
    private val mapV: V,
    private val valueV: V,
    private val extension: MapsMustExtension,
    private val keyC: C,
    private val valueC: C
) : (V) -> RmlRelationExpression {
    override fun invoke(keyV: V): RmlRelationExpression = exprBuilder.run {
        // Alternatives are joined by `+`: a set through keyV uses its key contexts from
        // `extension`, a set through an expression admits every possible value of keyC, and a copy
        // of the map into mapV2 carries over mapV2's entries, unknown ones included.
        InputRelations.mapSetVar(some, mapV, keyV, valueV) * extension.MapKeyMayPT(keyV, keyC) +
                (InputRelations.mapSetExpr(some, mapV, valueV) * possibleValues(keyC)) +
                exist { mapV2: V, mapC2: C ->
                    InputRelations.copy(some, mapV, mapV2, some) * varMayPointsTo(mapV2, mapC2) * mapMayPointsToWithUnknown(mapC2, keyC, valueC)
                }
    }
}
