/*
 * Builds the branching relation that combines c1 and c2 when moving on from mPrev. The test asks
 * whether some placeholder holds the value c1. The If branch gets the analysis, k and b for the
 * deeper search, while the Else branch gets only mPrev, c1 and c2. Both branches receive c2.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * If some placeholder has the value c1, continues with [ProgramUniteIf],
 * otherwise with [ProgramUniteElse].
 */
class ProgramUnite(
    val analysis: ParametersSubstitutorAnalysis,
) : (ExpressionBuilder, K, C, C, M, B) -> RmlRelationExpression {

    /**
     * The parameter order must match the six-argument function type, because callers invoke this
     * object positionally.
     */
    override fun invoke(
        builder: ExpressionBuilder,
        k: K,
        c1: C,
        c2: C,
        mPrev: M,
        b: B,
    ): RmlRelationExpression = with(builder) {
        // builder.If is called explicitly, although with(builder) already makes the builder the
        // receiver.
        builder.If(
            InputRelationsPredefined.placeholderValue(some, c1),
            ProgramUniteIf(c1, analysis, mPrev, k, c2, b)
        ).Else(
            ProgramUniteElse(mPrev, c1, c2)
        )
    }

}
