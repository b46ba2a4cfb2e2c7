package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * The branch of InitCurFunctionInputPT where n has no value of its own: the values come from the callers
 * mPrev, as their substituted inputs of the current function.
 */
class InitAssignElse(
    private val analysis: ParametersSubstitutorAnalysis,
    private val mPrev: M,
    private val k: K,
    private val n: N,
    private val c: C,
    private val b: B,
) : (ExpressionBuilder) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder): RmlRelationExpression = with(builder) {
        exist { m: M -> InputRelations.curFunction(m) * analysis.FunctionInputPTSubstituted(mPrev, m, k, n, c, b) }
    }
}
