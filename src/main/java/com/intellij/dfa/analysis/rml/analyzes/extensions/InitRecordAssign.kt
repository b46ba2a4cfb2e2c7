/*
 * Builds a test on a type r that asks for some r2 satisfying InitRecordCandidate, with r2 left for
 * builder.exist to bind.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object InitRecordAssign : (ExpressionBuilder, R) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder, r: R): RmlRelationExpression =
        builder.exist(InitRecordCandidate(builder, r))
}
