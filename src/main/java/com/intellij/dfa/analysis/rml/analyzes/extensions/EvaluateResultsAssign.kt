/*
 * Builds the right-hand side of the modifiedMapPT assignment in EvaluateResultsBlock. It passes
 * all six arguments on to EvaluateResultsStatement and leaves that statement's S parameter for
 * builder.exist to bind.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object EvaluateResultsAssign : (ExpressionBuilder, M, K, C, C, C) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder, m: M, k: K, c1: C, c2: C, c3: C): RmlRelationExpression {
        return builder.exist(EvaluateResultsStatement(builder, m, k, c1, c2, c3))
    }
}
