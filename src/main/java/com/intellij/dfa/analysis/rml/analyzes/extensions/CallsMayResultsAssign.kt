/*
 * Builds a relation over m1, k1, m2, k2, n and c. It is curFunction(m1) times an existential over
 * statements, whose body CallsMayResultsCallContext evaluates callContext and inputPT at each
 * statement.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object CallsMayResultsAssign : (ExpressionBuilder, M, K, M, K, N, C) -> RmlRelationExpression {
    override fun invoke(assign: ExpressionBuilder, m1: M, k1: K, m2: M, k2: K, n: N, c: C): RmlRelationExpression {
        return with(assign) {
            // m1 is used only by curFunction and is not passed to the quantified body. The
            // statement variable is bound by exist, so it is not among this relation's parameters.
            InputRelations.curFunction(m1) * exist(CallsMayResultsCallContext(assign, k1, m2, k2, n, c))
        }
    }
}
