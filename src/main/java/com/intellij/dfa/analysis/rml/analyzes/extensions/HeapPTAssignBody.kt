/*
 * Builds the value that HeapPTLoopBody assigns to incomingHeapPT: incomingHeapPT for (s, k, c1, f,
 * c2), combined by * with the extension's HeapPTConditionFilter over (s, c1, f, c2).
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class HeapPTAssignBody(val extension: FieldsMayExtension) : (ExpressionBuilder, S, K, C, F, C) -> RmlRelationExpression {
    override fun invoke(
        builder: ExpressionBuilder,
        s: S,
        k: K,
        c1: C,
        f: F,
        c2: C
    ): RmlRelationExpression {
        return with(builder) {
            // The filter is called without k, so the same filter term applies for every k.
            incomingHeapPT(s,k,c1,f,c2) *
                extension.HeapPTConditionFilter(s,c1,f,c2)
        }
    }
}
