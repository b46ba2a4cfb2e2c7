/*
 * Describes one candidate statement s for EvaluateResultsAssign. The statement s must be an exit
 * statement of m, and outgoingMapPT must relate s, k, c1, c2 and c3. Some c must also satisfy
 * EvaluateResultsContext, which is built with this same s together with c1, c2 and m.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class EvaluateResultsStatement(val builder: ExpressionBuilder, val m: M, val k: K, val c1: C, val c2: C, val c3: C) :
    (S) -> RmlRelationExpression {
    override fun invoke(s: S): RmlRelationExpression = with(builder) {
        invoke(InputRelations.exitStmt, m, s) * invoke(outgoingMapPT, s, k, c1, c2, c3) * exist(EvaluateResultsContext(builder, s, c1, c2, m))
    }
}
