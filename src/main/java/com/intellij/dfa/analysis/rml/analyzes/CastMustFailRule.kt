package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class CastMustFailRule(private val analysis: ParametersSubstitutorAnalysis) : (ExpressionBuilder, O) -> RmlRelationExpression {
    override fun invoke(assignBuilder: ExpressionBuilder, o: O): RmlRelationExpression {
        // exist binds all four parameters of CastMustFailExist (m, k, r, z), which leaves only o
        // free.
        return assignBuilder.exist(CastMustFailExist(assignBuilder, o, analysis))
    }
}
