/*
 * Filters this round's map reads: a statement and key pair already in InputMapAccess under any map
 * is dropped, so each read gets a placeholder only in the round where it first appears;
 * updatePointsTo applies this before uniting into InputMapAccess.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class PointsToTimesNotOld(val mapsMust: MapsMustExtension) : (ExpressionBuilder, S, C, C) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder, s: S, c1: C, c2: C): RmlRelationExpression {
        return with(builder) {
            mapsMust.NewInputMapAccess(s, c1, c2) times !mapsMust.InputMapAccess(s, some, c2)
        }
    }
}
