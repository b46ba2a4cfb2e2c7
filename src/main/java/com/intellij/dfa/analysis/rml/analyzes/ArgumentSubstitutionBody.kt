/*
 * Produces the body that ArgumentSubstitutionExists passes to exist, so m and n become the bound
 * variables, while v, c and the builder stay fixed from construction.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ArgumentSubstitutionBody(
    private val assign: ExpressionBuilder,
    private val v: V,
    private val analysis: ParametersSubstitutorAnalysis,
    private val c: C,
) : (M, N) -> RmlRelationExpression {

    override fun invoke(m: M, n: N) =
        with(assign) {
            // Conjunction: the input relations on m and n must hold, c must be a substituted
            // argument for n in m, and ArgumentSubstitutionEquality then requires every such
            // argument to be c.
            InputRelations.curFunction(m) * InputRelationsGlobal.privateFunction(m) * InputRelations.parameter(n, v) *
                    analysis.FunctionArgumentPTSubstituted(some, m, some, n, c) *
                    forAll(ArgumentSubstitutionEquality(assign, analysis, m, n, c))
        }
}
