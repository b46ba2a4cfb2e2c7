/*
 * Builds the body of the map points-to update assignment by wrapping
 * MapsMayUpdatePointsToCondition in builder.exist, so the result is an existential over that
 * condition.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Assignment body for the map points-to update: an existential over the update condition.
internal object MapsMayCallMapPTRule : (ExpressionBuilder, M, S, K, C, C, C) -> RmlRelationExpression {
    /**
     * The condition receives the same values in a different order: statement, key and method
     * first, then the key and value placeholders, and the map context last.
     */
    override fun invoke(builder: ExpressionBuilder, m: M, s: S, k1: K, mapC: C, keyPh: C, valuePh: C): RmlRelationExpression {
        return builder.exist(
            MapsMayUpdatePointsToCondition(
                builder, s, k1, m, keyPh, valuePh, mapC
            )
        )
    }
}
