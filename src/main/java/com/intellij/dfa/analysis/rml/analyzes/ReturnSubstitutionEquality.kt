/*
 * Supplies the per-c2 check that ReturnSubstitutionExists passes to forAll, with c fixed by that
 * caller.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Every substituted function result c2 must equal c.
internal class ReturnSubstitutionEquality(
    private val assign: ExpressionBuilder,
    private val analysis: ParametersSubstitutorAnalysis,
    private val c: C,
) : (C) -> RmlRelationExpression {

    override fun invoke(c2: C): RmlRelationExpression =
        with(assign) {
            // The premise takes only c2, with no function or context filter, so every c2 with
            // FunctionResultPTSubstituted must match c. Values that are not substituted satisfy
            // the implication vacuously.
            analysis.FunctionResultPTSubstituted(c2).implies(
                RmlVariableComparisonExpr(c.argument, c2.argument, AttributeBinOp.EQ),
            )
        }

}
