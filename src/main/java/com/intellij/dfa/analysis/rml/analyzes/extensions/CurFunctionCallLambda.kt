package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// current function m1 reachable with context k1 calls function m2 with context k2
internal val CurFunctionCallLambda = { builder: ExpressionBuilder, m1: M, k1: K, m2: M, k2: K ->
    with(builder) {
        // curFunction alone constrains m1; s is existentially bound, so one matching call
        // expression suffices.
        InputRelations.curFunction(m1) * exist(CallExpressionLambda(this, k1, m2, k2))
    }
}
