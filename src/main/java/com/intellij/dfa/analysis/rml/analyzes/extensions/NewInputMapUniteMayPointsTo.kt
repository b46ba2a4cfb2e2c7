/*
 * Yields NewInputMap(m, k, v) unchanged; updatePointsTo unites it into mapMayPointsTo, so every
 * map, key and placeholder triple handed out this round becomes a possible content of that map
 * entry.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class NewInputMapUniteMayPointsTo(val mapsMust: MapsMustExtension) : (ExpressionBuilder, C, C, C) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder, m: C, k: C, v: C): RmlRelationExpression {
        return with(builder) {
            mapsMust.NewInputMap(m, k, v)
        }
    }
}
