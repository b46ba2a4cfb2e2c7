/*
 * Supplies the quantified body used by ExistsVarLeakBody. For a fixed statement s and variable v,
 * each candidate v2 must have a storeVar fact with s and v, and must possibly point to
 * unknownConst.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.unknownConst
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ExistsStoreVarBody(
    private val assign: ExpressionBuilder,
    private val s: S,
    private val v: V
) : (V) -> RmlRelationExpression {
    /**
     * v2 is the variable bound by exist; s and v are fixed by the constructor before
     * quantification starts, and the third storeVar position is left as some.
     */
    override operator fun invoke(v2: V): RmlRelationExpression = with(assign) {
        InputRelations.storeVar(s, v2, some, v) * varMayPointsTo(v2, unknownConst)
    }
}
