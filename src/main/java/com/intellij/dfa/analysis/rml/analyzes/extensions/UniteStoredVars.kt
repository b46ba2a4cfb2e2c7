/*
 * Stateless entry point that gives exist an UniteStoredVarsExist over the same builder, f, c1 and
 * c2, leaving two V parameters as that function's arguments.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object UniteStoredVars : (ExpressionBuilder, C, F, C) -> RmlRelationExpression {


    override fun invoke(unite: ExpressionBuilder, c1: C, f: F, c2: C): RmlRelationExpression =
        unite.exist(
            UniteStoredVarsExist(
                unite,
                f,
                c1,
                c2
            )
        )
}
