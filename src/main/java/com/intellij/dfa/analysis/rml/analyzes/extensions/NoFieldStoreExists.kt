package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varMustPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Negated in NotStoredFieldRule: s stores, killing the old value, into field f of a variable v that
 * must point to c1, so the edge (c1, f) does not pass s. c2 is free.
 */
internal class NoFieldStoreExists(private val assign: ExpressionBuilder, private val s: S, private val c1: C, private val c2: C, private val f: F) :
    (V) -> RmlRelationExpression {
    override operator fun invoke(v: V): RmlRelationExpression = with(assign) {
        store(s, v, f) * !InputRelations.notKillingStoreStmt(s, v, f) * varMustPointsTo(v, c1) * Any(c2)
    }
}
