/*
 * Builds what HeapPTLoopBody unites into outgoingHeapPT: incomingHeapPT for the same tuple,
 * combined by * with heapPTFilter over (s, c1, f, c2).
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object HeapPTUniteIncomingFilter: (ExpressionBuilder, S, K, C, F, C) -> RmlRelationExpression {
    override fun invoke(
        builder: ExpressionBuilder,
        s: S,
        k: K,
        c1: C,
        f: F,
        c2: C
    ): RmlRelationExpression {
        return with(builder) {
            // Unlike HeapPTAssignBody, this uses heapPTFilter from the builder scope instead of
            // the extension's HeapPTConditionFilter, and it also leaves k out.
            incomingHeapPT(s,k,c1,f,c2) *
                heapPTFilter(s,c1,f,c2)
        }
    }

}
