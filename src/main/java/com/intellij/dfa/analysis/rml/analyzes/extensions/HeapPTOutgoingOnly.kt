/*
 * Returns outgoingHeapPT for the same (s, k, c1, f, c2) without change. HeapPTLoopBody unites the
 * extension's OutgoingHeapPTCumulative with this term, so the cumulative relation takes in the
 * outgoing one.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object HeapPTOutgoingOnly: (ExpressionBuilder, S, K, C, F, C) -> RmlRelationExpression {
    override fun invoke(
        builder: ExpressionBuilder,
        s: S,
        k: K,
        c1: C,
        f: F,
        c2: C
    ): RmlRelationExpression = with(builder) { outgoingHeapPT(s,k,c1,f,c2) }

}
