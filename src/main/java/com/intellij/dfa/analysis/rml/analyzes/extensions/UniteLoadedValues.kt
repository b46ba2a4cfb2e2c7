/*
 * Builds the rule that FieldsMustExtension's updatePointsTo unites into varMayPointsTo: the
 * variable may point to the context when some statement loads it from a field that may point
 * there.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UniteLoadedValues : (ExpressionBuilder, V, C) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder, variable: V, context: C): RmlRelationExpression {
        return with(builder) {
            exist(UniteLoadedValuesExist(builder, variable, context))
        }
    }
}
