package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// cur function m1 with context k1 calls function m2 with context k2, where ArgumentPT holds with n and c
internal class CurFunctionArgumentLambda(private val extension: CallsMayExtension) :
    (ExpressionBuilder, M, K, M, K, N, C) -> RmlRelationExpression {
    /**
     * A class rather than a val lambda, so it can hold the extension passed on to
     * ArgumentPTLambda.
     */
    override fun invoke(
        builder: ExpressionBuilder,
        m1: M,
        k1: K,
        m2: M,
        k2: K,
        n: N,
        c: C
    ) = with(builder) {
        // s is bound by exist; m1 is constrained only by curFunction, as in CurFunctionCallLambda.
        InputRelations.curFunction(m1) * exist(ArgumentPTLambda(this, k1, m2, k2, extension, n, c))
    }
}
