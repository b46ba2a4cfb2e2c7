/*
 * Builds, for given map and value variables, the condition that a set at s writes valueC into
 * container mapC. The key is either the constant keyC or a variable handled by
 * MapKeyVariableBranch.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

//  (mapSetConst(s, mapV, keyC, valueV) or exists keyV: MapKeyVariableBranch)
//    /\ globPt(mapV, k, mapC) /\ globPt(valueV, k, valueC)
internal class MapSetVariableBranch(
    private val unite: ExpressionBuilder,
    private val s: S,
    private val keyC: C,
    private val owner: MapsMayExtension,
    private val k: K,
    private val mapC: C,
    private val valueC: C
) : (V, V) -> RmlRelationExpression {
    /**
     * The key alternatives are joined by + first, and the result is then multiplied by two terms.
     * The owner's MapContainerPT links mapV to mapC, and incomingPT links valueV to valueC, so a
     * set counts only when both variables may point to the given values. The nested
     * MapKeyVariableBranch receives this@with, the same builder, and shares s, k and keyC with
     * this branch.
     */
    override fun invoke(mapV: V, valueV: V): RmlRelationExpression = with(unite) {
        (InputRelations.mapSetConst(s, mapV, keyC, valueV) + exist(
            MapKeyVariableBranch(
                this@with, s, mapV, valueV, owner, k, keyC
            )
        )) *
                owner.MapContainerPT(s, k, mapV, mapC) *                      // globPt(mapV, k, mapC)
                incomingPT(s, k, valueV, valueC)                     // globPt(valueV, k, valueC)
    }
}
