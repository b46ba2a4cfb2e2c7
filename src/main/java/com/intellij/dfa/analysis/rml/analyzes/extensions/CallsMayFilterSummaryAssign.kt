/*
 * Builds, in the assign builder's scope, the relation that CallsMayFilterBySummariesProgram unites
 * into functionResultPT: curFunction(m) times the sum of the existing functionResultPT(m, k, c)
 * and a second branch.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object CallsMayFilterSummaryAssign : (ExpressionBuilder, M, K, C) -> RmlRelationExpression {
    override fun invoke(assign: ExpressionBuilder, m: M, k: K, c: C): RmlRelationExpression {
        return with(assign) {
            // exist binds its own C variable through CallsMayFilterSummaryCall, so c0 is not tied
            // to c. The outer c meets only curRecordInstances under some and the negated
            // summaryValue.
            InputRelations.curFunction(m) * (functionResultPT(m, k, c) + exist(CallsMayFilterSummaryCall(assign, m, k)) * curRecordInstances(c, some) * !summaryValue(
                c
            ))
        }
    }
}
