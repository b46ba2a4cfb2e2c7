package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.curContextFilter
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// there is a call of m2 context k2 from s which induces context k1
internal val CallContextLambda = { builder: ExpressionBuilder, s: S, k1: K, m2: M, k2: K ->
    with(builder) {
        // Only k1 passes through curContextFilter; m2 and k2 are constrained by callContext alone.
        callContext(s, k1, m2, k2) * curContextFilter(k1)
    }
}
