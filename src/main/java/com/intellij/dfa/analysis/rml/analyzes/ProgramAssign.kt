/*
 * Builds the relation for a step from the current function mCur to a next function mNext. It joins
 * three parts with the * operator: curFunction holding for mCur, the analysis's substituted
 * argument points-to relation over mCur, mNext, k, n and c2, and virtualDispatchFilter2 on mNext.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class ProgramAssign(
    val analysis: ParametersSubstitutorAnalysis,
) : (ExpressionBuilder, M, M, K, N, C) -> RmlRelationExpression {

    override fun invoke(
        builder: ExpressionBuilder,
        mCur: M,
        mNext: M,
        k: K,
        n: N,
        c2: C,
    ): RmlRelationExpression = with(builder) {
        // with(analysis) lets FunctionArgumentPTSubstituted resolve as a member of the analysis,
        // while the builder stays the outer receiver for the * operator.
        InputRelations.curFunction(mCur) * with(analysis) { FunctionArgumentPTSubstituted(mCur, mNext, k, n, c2) } *
                virtualDispatchFilter2(mNext)
    }

}
