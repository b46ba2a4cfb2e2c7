/*
 * Callable that, given an S, a V and a C, multiplies statementWithCondition for the held O by the
 * statement body wrapped in disableSemiNaive.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.statementWithCondition
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class UpdateConditionsStatement(
    private val builder: ExpressionBuilder,
    private val o: O,
) : (S, V, C) -> RmlRelationExpression {
    override fun invoke(s: S, v1: V, c: C): RmlRelationExpression =
        with(builder) {
            // A new UpdateConditionsStatementBody is built on every call, capturing this call's s,
            // v1 and c together with the held builder and O.
            statementWithCondition(s, o) * disableSemiNaive(UpdateConditionsStatementBody(builder, s, v1, c, o))
        }
}
