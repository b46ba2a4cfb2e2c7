/*
 * Captures s, f, c2, k and c1 at construction, so each call binds only a variable v and a constant
 * c, as an exist over V and C needs. A pair matches when s stores c2 into f through v, v has c as
 * incoming points-to at s in context k, and c aliases c1 in k.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/** Constant stores into a field through a variable whose incoming points-to constant aliases [c1]. */
class FieldsMayExtensionPointsToThird(
    private val builder: ExpressionBuilder,
    private val s: S,
    private val f: F,
    private val c2: C,
    private val k: K,
    private val c1: C
) : (V, C) -> RmlRelationExpression {

    override fun invoke(v: V, c: C): RmlRelationExpression {
        // All three factors share v and c, so dropping aliasingConsts would accept any store
        // through v, whatever c1 is.
        return with(builder) { InputRelations.storeConst(s, v, f, c2) * incomingPT(s, k, v, c) * aliasingConsts(k, c, c1) }
    }
}
