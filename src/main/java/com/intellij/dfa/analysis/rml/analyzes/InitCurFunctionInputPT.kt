/*
 * Decides how a function input is initialised from a previous function mPrev. It builds a
 * conditional relation whose test is inputMayPT on n, and whose branches come from the
 * InitAssignIf and InitAssignElse helpers. Only the Else branch receives the analysis, k and b;
 * the If branch needs just mPrev, n and c.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * If n may point to some value (inputMayPT), continues with [InitAssignIf],
 * otherwise with [InitAssignElse].
 */
class InitCurFunctionInputPT(
    val analysis: ParametersSubstitutorAnalysis,
) : (ExpressionBuilder, M, K, N, C, B) -> RmlRelationExpression {

    /**
     * Callers pass the arguments by position, so their order must match the function type this
     * class implements.
     */
    override fun invoke(
        builder: ExpressionBuilder,
        mPrev: M,
        k: K,
        n: N,
        c: C,
        b: B,
    ): RmlRelationExpression = with(builder) {
        // Both branch helpers are built up front with the values they need and placed into the
        // If/Else structure by the builder.
        If(
            inputMayPT(n, some),
            InitAssignIf(mPrev, n, c)
        ).Else(
            InitAssignElse(analysis, mPrev, k, n, c, b)
        )
    }

}
