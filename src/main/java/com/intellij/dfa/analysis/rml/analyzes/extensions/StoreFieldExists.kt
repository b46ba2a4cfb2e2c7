/*
 * Body of an existential over v, f2 and c, used negated by NotStoredFieldRule. It joins store(s,
 * v, f2), varMustPointsTo(v, c), currentInputHeapPT(c, f2, c1) and Any(f, c2).
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varMustPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class StoreFieldExists(private val assign: ExpressionBuilder, private val s: S, private val c1: C, private val f: F, private val c2: C) :
    (V, F, C) -> RmlRelationExpression {

    /**
     * The quantified f2 is distinct from the constructor's f: store and currentInputHeapPT use f2,
     * while f and c2 appear only in Any(f, c2).
     */
    override operator fun invoke(v: V, f2: F, c: C): RmlRelationExpression = with(assign) {
        (store(s, v, f2)
                * varMustPointsTo(v, c)
                * currentInputHeapPT(c, f2, c1)
                * Any(f, c2))
    }
}
