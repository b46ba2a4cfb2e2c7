/*
 * Stateless entry point that gives exist an UniteStoredValuesExist for the given builder, f, c1
 * and c2, leaving V as that function's argument.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object UniteStoredValues : (ExpressionBuilder, C, F, C) -> RmlRelationExpression {


    override fun invoke(unite: ExpressionBuilder, c1: C, f: F, c2: C): RmlRelationExpression =
        unite.exist(
            UniteStoredValuesExist(
                unite,
                f,
                c2,
                c1
            )
        )
}
