/*
 * Builds the right-hand side of the uncontrolledGlobal assignment made in
 * UncontrolledProgramLambda. It is an exist over a statement, and UncontrolledMethodLambda builds
 * its body from m and v.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object UncontrolledAssignLambda :
    (ExpressionBuilder, M, V) -> RmlRelationExpression {

    override fun invoke(assign: ExpressionBuilder, m: M, v: V): RmlRelationExpression {
        return assign.exist(UncontrolledMethodLambda(assign, m, v))
    }
}
