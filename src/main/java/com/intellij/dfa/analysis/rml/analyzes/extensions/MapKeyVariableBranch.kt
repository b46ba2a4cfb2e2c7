/*
 * Builds the key part of a map set as a function of the key variable, for a fixed map variable and
 * value variable. MapSetVariableBranch wraps it in exist, so keyV is existentially quantified.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.globalPossibleValues
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// mapSetVar(s, mapV, keyV, valueV) /\ MapKeyPT(s, k, keyV, keyC)
//      or
// mapSetExpr(s, mapV, valueV) /\ globalPossibleValues(keyC)
internal class MapKeyVariableBranch(
    private val unite: ExpressionBuilder,
    private val s: S,
    private val mapV: V,
    private val valueV: V,
    private val owner: MapsMayExtension,
    private val k: K,
    private val keyC: C
) : (V) -> RmlRelationExpression {
    /**
     * Two alternatives are joined by +. In the first, keyV is the map key and the owner's MapKeyPT
     * relates it to keyC. In the second, the key comes from an expression and keyC ranges over
     * every global possible value. The second alternative never mentions keyV, so it holds for
     * whatever keyV the quantifier picks.
     */
    override fun invoke(keyV: V): RmlRelationExpression = with(unite) {
        // key given by a variable
        (InputRelations.mapSetVar(s, mapV, keyV, valueV) *
                owner.MapKeyPT(s, k, keyV, keyC)) + // key given by an expression
                (InputRelations.mapSetExpr(s, mapV, valueV) *
                        globalPossibleValues(keyC))
    }
}
