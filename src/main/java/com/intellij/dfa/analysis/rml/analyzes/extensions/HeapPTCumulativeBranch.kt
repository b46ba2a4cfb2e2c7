/*
 * Gives, for one predecessor prev, outgoingHeapPT at prev with the captured k, c1, f and c2,
 * combined by * with jump(prev, s). HeapPTUniteBody passes an instance to exist in its
 * cumulativeReached case.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.jump
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class HeapPTCumulativeBranch(val builder: ExpressionBuilder, val k: K, val c1: C, val f: F, val c2: C, val s: S): (S) -> RmlRelationExpression {
    override fun invoke(prev: S): RmlRelationExpression {
        return with(builder) {
            // Only s is captured as the target; prev comes from the exist call that invokes this
            // function.
            outgoingHeapPT(prev,k,c1,f,c2) *
                jump(prev,s)
        }
    }
}
