/*
 * Builds the expression assigned to uncontrolledVar in the incrementalize loop step. For statement
 * s and variable v, it opens an exist over a previous statement, and UncontrolledPrevLambda builds
 * its body.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object UncontrolledExistLambda :
    (ExpressionBuilder, S, V) -> RmlRelationExpression {

    override fun invoke(assign: ExpressionBuilder, s: S,
                        v: V): RmlRelationExpression {
        return assign.exist(UncontrolledPrevLambda(assign, s, v))
    }
}
