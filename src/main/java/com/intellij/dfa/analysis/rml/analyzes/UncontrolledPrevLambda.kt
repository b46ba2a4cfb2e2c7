/*
 * Builds the innermost body of the loop step. For a bound earlier statement prev, it joins
 * jump(prev, s), using `*`, with uncontrolledVar at prev for the same v.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UncontrolledPrevLambda(private val assign: ExpressionBuilder,
                                      private val s: S,
                                      private val v: V) :
    (S) -> RmlRelationExpression {

    override fun invoke(prev: S): RmlRelationExpression {
        return with(assign) {
            // Because prev is bound by the enclosing exist, this links s to uncontrolledVar at
            // every prev that jump relates to s.
            jump(prev, s) * uncontrolledVar(prev, v)
        }
    }
}
