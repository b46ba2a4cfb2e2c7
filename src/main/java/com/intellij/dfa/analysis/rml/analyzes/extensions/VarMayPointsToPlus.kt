/*
 * Unites varMayPointsTo with the possible values for each variable that may point to unknownConst.
 * For example, if v may point only to unknownConst and possibleValues holds c1 and c2, the result
 * for v is unknownConst, c1 and c2.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.possibleValues
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.unknownConst

internal object VarMayPointsToPlus : (ExpressionBuilder, V, C) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder, v: V, c: C): RmlRelationExpression {
        // A variable pointing to the unknown constant may point to any possible value
        return with(builder) {
            varMayPointsTo(v, c) plus (varMayPointsTo(v, unknownConst) times possibleValues(c))
        }
    }
}
