package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Passes m, k and v straight through to NewInputMap. NewInputMapUniteMayPointsTo builds the same expression.
 */
internal class NewInputMapUnite(val mapsMust: MapsMustExtension) : (ExpressionBuilder, C, C, C) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder, m: C, k: C, v: C): RmlRelationExpression {
        return with(builder) {
            mapsMust.NewInputMap(m, k, v)
        }
    }
}
