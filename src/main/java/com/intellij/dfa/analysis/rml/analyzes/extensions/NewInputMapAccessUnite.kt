/*
 * Hands this round's NewInputMapAccess tuples, unchanged, to updatePointsTo for uniting into
 * InputMapAccess; it runs after the not-old filter, so only statement and key pairs not yet
 * recorded are added.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class NewInputMapAccessUnite(val mapsMust: MapsMustExtension) : (ExpressionBuilder, S, C, C) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder, s: S, c1: C, c2: C): RmlRelationExpression {
        return with(builder) {
            mapsMust.NewInputMapAccess(s, c1, c2)
        }
    }
}
