package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Body of the innermost exist of UniteLoadedValues, the first step of FieldsMustExtension's
 * updatePointsTo: the variable is loaded at the statement from field f of source, and f of some
 * c1 that source may point to may point to the context.
 */
internal class UniteLoadedValuesSourceExist(private val builder: ExpressionBuilder,
                                     private val statement: S,
                                     private val variable: V,
                                     private val context: C) : (V) -> RmlRelationExpression {
    override fun invoke(source: V): RmlRelationExpression = with(builder) {
        exist { c1: C, f: F ->
            InputRelations.load(statement, variable, source, f) * varMayPointsTo(source, c1) * fieldMayPointsTo(c1, f, context)
        }
    }
}
