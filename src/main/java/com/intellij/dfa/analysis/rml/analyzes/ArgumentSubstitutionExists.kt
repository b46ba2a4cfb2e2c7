/*
 * Wraps ArgumentSubstitutionBody in the builder's exist, which binds m and n. The caller supplies
 * v and c, and analysis comes from construction.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ArgumentSubstitutionExists(private val analysis: ParametersSubstitutorAnalysis) :
    (ExpressionBuilder, V, C) -> RmlRelationExpression {

    override fun invoke(assignBuilder: ExpressionBuilder, v: V, c: C) =
        assignBuilder.exist(ArgumentSubstitutionBody(assignBuilder, v, analysis, c))

}
