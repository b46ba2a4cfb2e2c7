package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class CastMustFailExist(private val assignBuilder: ExpressionBuilder, private val o: O, private val analysis: ParametersSubstitutorAnalysis) :
    (M, K, R, B) -> RmlRelationExpression {
    /**
     * z is the B argument, passed unchanged to valueCast and to CastMaySucceedExist.
     */
    override fun invoke(m: M, k: K, r: R, z: B): RmlRelationExpression = with(assignBuilder) {
        // The negated exist requires that no (c1, c2) pair satisfy CastMaySucceedExist for this m, k,
        // r, z and o.
        assignBuilder(InputRelations.curFunction, m) * assignBuilder(applicableContext, k) *
               assignBuilder(valueCast, m, k, assignBuilder.some, r, z, o) *
               assignBuilder.not(assignBuilder.exist(CastMaySucceedExist(assignBuilder, m, k, r, z, o, analysis)))
    }
}
