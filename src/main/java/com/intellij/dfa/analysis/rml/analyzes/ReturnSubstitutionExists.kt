/*
 * Combines the return-side conditions for a caller-given m and c. c must be a substituted function
 * result that is neither an unknown constant nor an unknown instance, and it must be the only such
 * result per ReturnSubstitutionEquality. Some statement must also satisfy ReturnStatementExists.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ReturnSubstitutionExists(private val analysis: ParametersSubstitutorAnalysis) :
    (ExpressionBuilder, M, C) -> RmlRelationExpression {

    override fun invoke(assignBuilder: ExpressionBuilder, m: M, c: C) =
        with(assignBuilder) {
            // Both negated atoms apply to c, so an unknown value is rejected even when it is the
            // unique substitution.
            InputRelations.curFunction(m) * analysis.FunctionResultPTSubstituted(c) *
                    (!unknownConst(c)) * (!InputRelationsGlobal.unknownInstance(c, some)) *
                    forAll(ReturnSubstitutionEquality(assignBuilder, analysis, c)) *
                    exist(ReturnStatementExists(assignBuilder))
        }

}
