package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.assignedGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// global variable v is assigned in method m and reachable in context k at pt c
internal val AssignedGlobalLambda = { builder: ExpressionBuilder, m: M, k: K, v: V, c: C ->
    with(builder) {
        // Passing this keeps the nested expression on the same builder; s is bound by exist, so
        // only m, k, v and c stay free.
        assignedGlobal(m, v) * exist(ExitReachedOutgoingLambda(this, m, k, v, c))
    }
}
