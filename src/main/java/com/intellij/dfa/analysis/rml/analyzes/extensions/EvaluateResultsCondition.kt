package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Outgoing heap points-to facts of a statement that are not in the current input heap.
 */
class EvaluateResultsCondition(
    val thisAssign: ExpressionBuilder,
    val s: S,
    val c1: C,
    val f: F
) : (C) -> RmlRelationExpression {

    /**
     * s, c1 and f are fixed per instance, while c varies per call.
     */
    override fun invoke(c: C): RmlRelationExpression {
        return with(thisAssign) {
            // Keeps only outgoing facts from s whose c1, f, c triple is absent from
            // currentInputHeapPT.
            outgoingHeapPT(s, some, c1, f, c) *
                    !(currentInputHeapPT(c1, f, c))
        }
    }

}
