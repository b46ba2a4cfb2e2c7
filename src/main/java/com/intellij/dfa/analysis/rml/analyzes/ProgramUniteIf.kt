/*
 * If branch of ProgramUnite. It captures every value at construction, and when a builder calls it,
 * it wraps ProgramUniteIfExist in the builder's exist so that the n introduced there is
 * existentially bound.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class ProgramUniteIf(
    private val c1: C,
    private val analysis: ParametersSubstitutorAnalysis,
    private val mPrev: M,
    private val k: K,
    private val c2: C,
    private val b: B,
) : (ExpressionBuilder) -> RmlRelationExpression {

    /**
     * A new ProgramUniteIfExist is created on each call and receives the builder passed now.
     */
    override fun invoke(builder: ExpressionBuilder): RmlRelationExpression =
        builder.exist(ProgramUniteIfExist(builder, c1, analysis, mPrev, k, c2, b))

}
