/*
 * For one predecessor prev, combines three terms with *: statementWithCondition(prev, some), the
 * extension's OutgoingHeapPTCumulative at prev with the captured k, c1, f and c2, and jump(prev,
 * s). HeapPTUniteBody uses it in its reached(s, k) case.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.jump
import com.intellij.dfa.analysis.rml.analyzes.statementWithCondition
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class HeapPTReachedBranch(val builder: ExpressionBuilder, val extension: FieldsMayExtension, val k: K, val c1: C, val f: F, val c2: C, val s: S): (S) -> RmlRelationExpression {
    override fun invoke(prev: S): RmlRelationExpression {
        return with(builder) {
            // Here some comes from the builder scope. Unlike HeapPTCumulativeBranch, this branch
            // reads the cumulative outgoing relation rather than outgoingHeapPT.
            statementWithCondition(prev, some) *
                extension.OutgoingHeapPTCumulative(prev, k, c1, f, c2) *
                jump(prev,s)
        }
    }
}
