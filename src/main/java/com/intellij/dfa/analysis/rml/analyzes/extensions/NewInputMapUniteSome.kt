/*
 * Projects NewInputMap onto its value column, with map and key left as some, so the result holds
 * every placeholder handed out this round; updatePointsTo adds these to curPlaceholders.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class NewInputMapUniteSome(val mapsMust: MapsMustExtension) : (ExpressionBuilder, C) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder, v: C): RmlRelationExpression {
        return with(builder) {
            mapsMust.NewInputMap(some, some, v)
        }
    }
}
