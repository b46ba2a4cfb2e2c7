/*
 * Stateless entry point that, for c1, f and c2, hands exist an UniteInvalidatedRecordsExist built
 * from the same builder and values, so the B parameter is that function's only remaining argument.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object UniteInvalidatedRecords : (ExpressionBuilder, C, F, C) -> RmlRelationExpression {


    override fun invoke(unite: ExpressionBuilder, c1: C, f: F, c2: C): RmlRelationExpression =
        unite.exist(
            UniteInvalidatedRecordsExist(
                unite,
                c1,
                f,
                c2
            )
        )
}
