/*
 * Builds the body of the exist in UncontrolledAssignLambda. For a bound statement s, it joins
 * functionStatement(m, s), using `*`, with the `+` of two terms: uncontrolledVar at s for v, and
 * an exist over called methods built by UncontrolledGlobalCallLambda.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UncontrolledMethodLambda(private val assign: ExpressionBuilder, private val m: M,
                                        private val v: V) :
    (S) -> RmlRelationExpression {

    override fun invoke(s: S): RmlRelationExpression {
        return with(assign) {
            // The parentheses make `*` apply to the whole `+`, so functionStatement(m, s) covers
            // both terms.
            functionStatement(m, s) * (uncontrolledVar(s, v) + exist(
                UncontrolledGlobalCallLambda(assign, s, v)))
        }
    }
}
