/*
 * Returns a function of r and c for a fixed m, building its expression inside the given
 * ExpressionBuilder on each call.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

fun ParametersSubstitutorAnalysis.virtualParamsSubstitution(assign: ExpressionBuilder, m: M): (R, C) -> RmlRelationExpression {
    return { r: R, c: C ->
        with(assign) {
            // m must be virtual for r, c must come from FunctionArgumentPTSubstituted at constant
            // "0", and TypeFilter2 must accept c for r.
            InputRelationsGlobal.virtualFunction(m, r) *
                    FunctionArgumentPTSubstituted(some, m, some, const<N>("0"), c) *
                    TypeFilter2(c, r, const<B>(true))
        }
    }
}
