package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.curFunction
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * The branch of InitCurFunctionInputPT where n may point to some value: c is one of those values, and mPrev is
 * the current function itself.
 */
class InitAssignIf(
    private val mPrev: M,
    private val n: N,
    private val c: C,
) : (ExpressionBuilder) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder): RmlRelationExpression = with(builder) {
        inputMayPT(n, c) * (mPrev equals curFunction)
    }
}
