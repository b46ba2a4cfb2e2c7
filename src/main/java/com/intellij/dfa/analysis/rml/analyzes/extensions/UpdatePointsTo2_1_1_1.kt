package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Body of the innermost exist of MustUpdatePointsTo2_1: the source variable v2 of a var-to-var
 * assignment at the statement, whose value c then flows into the assigned variable.
 */
internal class UpdatePointsTo2_1_1_1(private val builder: ExpressionBuilder,
                                     private val statement: S,
                                     private val variable: V,
                                     private val context: C) : (V) -> RmlRelationExpression {
    override fun invoke(source: V): RmlRelationExpression = with(builder) {
        InputRelations.assignmentFromVar(statement, variable, source) * varMayPointsTo(source, context)
    }
}
