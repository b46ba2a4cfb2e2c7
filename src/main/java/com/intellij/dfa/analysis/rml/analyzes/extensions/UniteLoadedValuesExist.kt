/*
 * For one statement, joins the field loads that UniteLoadedValuesSourceExist finds over every
 * possible source variable with valueUsedNext for that statement and variable.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.valueUsedNext
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UniteLoadedValuesExist(private val builder: ExpressionBuilder,
                                   private val variable: V, private val context: C) : (S) -> RmlRelationExpression {
    override fun invoke(statement: S): RmlRelationExpression {
        return with(builder) {
            // The product is a conjunction, so a matching load adds nothing to varMayPointsTo when
            // valueUsedNext fails for the pair.
            exist(UniteLoadedValuesSourceExist(builder, statement, variable, context)) * valueUsedNext(statement, variable)
        }
    }
}
