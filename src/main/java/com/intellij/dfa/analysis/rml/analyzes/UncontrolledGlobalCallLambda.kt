/*
 * Builds the body of the inner exist in UncontrolledMethodLambda. For a bound method m2, it joins,
 * using `*`, the call expression from s to m2 with uncontrolledGlobal for m2 and v.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UncontrolledGlobalCallLambda(private val assign: ExpressionBuilder,
                                            private val s: S, private val v: V) :
    (M) -> RmlRelationExpression {

    override fun invoke(m2: M): RmlRelationExpression {
        return with(assign) {
            // some comes from the builder scope opened by with(assign) and fills callExpression's
            // third argument. Using m2 in both relations makes them refer to the same method.
            InputRelations.callExpression(s, m2, some) * uncontrolledGlobal(m2, v)
        }
    }
}
