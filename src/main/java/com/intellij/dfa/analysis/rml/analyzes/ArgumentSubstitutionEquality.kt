/*
 * Supplies the per-c2 check that ArgumentSubstitutionBody hands to forAll, with m, n and c
 * captured from that body.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Every substituted argument c2 of parameter n in m must equal c.
internal class ArgumentSubstitutionEquality(
    private val assign: ExpressionBuilder,
    private val analysis: ParametersSubstitutorAnalysis,
    private val m: M,
    private val n: N,
    private val c: C,
) : (C) -> RmlRelationExpression {

    override fun invoke(c2: C): RmlRelationExpression =
        with(assign) {
            // This is an implication, so any c2 that is not a substituted argument passes
            // trivially. If the substitutions for n in m are c and some other c', the check fails
            // for c', forAll fails, and the enclosing conjunction is false.
            analysis.FunctionArgumentPTSubstituted(some, m, some, n, c2).implies(
                RmlVariableComparisonExpr(c.argument, c2.argument, AttributeBinOp.EQ),
            )
        }

}
