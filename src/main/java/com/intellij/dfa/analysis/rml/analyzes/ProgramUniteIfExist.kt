/*
 * The body that ProgramUniteIf hands to exist. For each candidate n, it requires placeholderValue
 * to link n with c1, and combines this through * with the analysis's CurFunctionInputPT for mPrev,
 * k, n, c2 and b.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * The builder is stored at construction because the function type this class implements takes only
 * n.
 */
class ProgramUniteIfExist(
    private val builder: ExpressionBuilder,
    private val c1: C,
    private val analysis: ParametersSubstitutorAnalysis,
    private val mPrev: M,
    private val k: K,
    private val c2: C,
    private val b: B,
) : (N) -> RmlRelationExpression {

    override fun invoke(n: N): RmlRelationExpression = with(builder) {
        // The same n binds the placeholder and the function input, which ties c1's placeholder to
        // the input that gives c2.
        InputRelationsPredefined.placeholderValue(n, c1) * analysis.CurFunctionInputPT(mPrev, k, n, c2, b)
    }

}
