/*
 * Builds a relation over a context c that holds when either of two input facts mentions c.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object IntermediateRecordExpression : (ExpressionBuilder, C) -> RmlRelationExpression {
    override operator fun invoke(assign: ExpressionBuilder, c: C): RmlRelationExpression = with(assign) {
        // c sits in the first position of curRecordInstances but in the second position of
        // placeholderValue, and some fills the other position in each.
        curRecordInstances(c, some) + InputRelationsPredefined.placeholderValue(some, c)
    }
}
