/*
 * Builds one filtering expression over m, k and c1 to c3 within the current function m. It
 * requires c1 to be a summary value and then tests c2 and c3 in turn.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Extensible
import com.intellij.dfa.analysis.rml.rml.unknownConst

object FilterBySummariesAssign :
    (ExpressionBuilder, M, K, C, C, C) -> RmlRelationExpression {
    override fun invoke(
        builder: ExpressionBuilder,
        m: M,
        k: K,
        c1: C,
        c2: C,
        c3: C
    ): RmlRelationExpression = with(builder) {
        // The value c2 passes if it is a summary value, or if it is Extensible and modifiedMapPT
        // relates m, k, c1, unknownConst and c3. The value c3 passes if modifiedMapPT holds the
        // full tuple, or if FilterBySummariesContext finds an extensible c0, curRecordInstances
        // relates c3 to some, and c3 is not a summary value.
        invoke(InputRelations.curFunction, m) *
                invoke(summaryValue, c1) *
                (invoke(summaryValue, c2) +
                        (invoke(modifiedMapPT, m, k, c1, unknownConst, c3) *
                                invoke(Extensible, c2))) *
                (invoke(modifiedMapPT, m, k, c1, c2, c3) +
                        ((exist(FilterBySummariesContext(builder, m, k, c1, c2)) *
                                invoke(curRecordInstances, c3, some)) *
                                !(invoke(summaryValue, c3))))
    }
}
