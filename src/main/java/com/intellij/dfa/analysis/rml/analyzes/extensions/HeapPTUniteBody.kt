/*
 * Builds what HeapPTLoopBody unites into incomingHeapPT. It joins two cases with +, one guarded by
 * cumulativeReached(s, k) and the other by reached(s, k).
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.cumulativeReached
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class HeapPTUniteBody(val extension: FieldsMayExtension): (ExpressionBuilder, S, K, C, F, C) -> RmlRelationExpression {
    override fun invoke(
        builder: ExpressionBuilder,
        s: S,
        k: K,
        c1: C,
        f: F,
        c2: C) = with(builder) {
            // Each case binds the predecessor by passing a branch object to exist. The cumulative
            // case reads outgoingHeapPT through HeapPTCumulativeBranch, and the reached case reads
            // OutgoingHeapPTCumulative through HeapPTReachedBranch, which is why that branch also
            // takes the extension.
            cumulativeReached(s,k) *
                exist(HeapPTCumulativeBranch(builder, k, c1, f, c2, s)) +
            reached(s,k) *
                exist(HeapPTReachedBranch(builder, extension, k,c1,f,c2,s))
        }

}
