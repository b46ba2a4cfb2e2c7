package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.nonEqualityToConstNode
import com.intellij.dfa.analysis.rml.analyzes.varMustPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Negated in NotStoredFieldRule: at s, the value v1 loaded from field f of a variable v2 that must
 * point to c1 is known to differ from c2, so the edge (c1, f) -> c2 does not pass s.
 */
internal class NoFieldLoadExists(private val assign: ExpressionBuilder, private val s: S, private val f: F, private val c1: C, private val c2: C) :
    (V, V) -> RmlRelationExpression {
    override operator fun invoke(v1: V, v2: V): RmlRelationExpression = with(assign) {
        nonEqualityToConstNode(s, v1, c2) * InputRelations.load(some, v1, v2, f) * varMustPointsTo(v2, c1)
    }
}
