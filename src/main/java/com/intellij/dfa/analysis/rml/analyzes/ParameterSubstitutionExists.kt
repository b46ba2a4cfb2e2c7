/*
 * Wraps ParameterSubstitutionBody in exist for a given c2. It is an object because, unlike
 * ArgumentSubstitutionExists and ReturnSubstitutionExists, it captures no analysis.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object ParameterSubstitutionExists : (ExpressionBuilder, C) -> RmlRelationExpression {

    override fun invoke(assignBuilder: ExpressionBuilder, c2: C) =
        assignBuilder.exist(ParameterSubstitutionBody(assignBuilder, c2))

}
