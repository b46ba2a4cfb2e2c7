/*
 * Gives the body of the existential that ForAllFieldRule negates. It joins
 * nonEqualityToConstNode(s, v1, c2), load(some, v1, v2, f), tempVariable(v1) and
 * varMustPointsTo(v2, c1). It mirrors EqualityImplication's premise, but it tests c2 directly with
 * non-equality instead of binding a third variable.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.nonEqualityToConstNode
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varMustPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Constructor order is (s, c2, f, c1), unlike EqualityImplication's (s, f, c1, c2).
 */
internal class NonEqualityExists(private val assign: ExpressionBuilder, private val s: S, private val c2: C, private val f: F, private val c1: C) :
    (V, V) -> RmlRelationExpression {

    override fun invoke(v1: V, v2: V): RmlRelationExpression {
        return with(assign) { nonEqualityToConstNode(s, v1, c2) * InputRelations.load(some, v1, v2, f) * InputRelations.tempVariable(v1) * varMustPointsTo(v2, c1) }
    }
}
