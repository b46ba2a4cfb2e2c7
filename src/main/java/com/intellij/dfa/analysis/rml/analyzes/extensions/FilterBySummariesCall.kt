/*
 * Builds a call expression that requires m to be the current function and c to be a summary value.
 * It also requires the CurMapInstances relation of the supplied MapsMayExtension to relate c to
 * isArray.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class FilterBySummariesCall(private val mapsMayExtension: MapsMayExtension) : (ExpressionBuilder, M, C, B) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder, m: M, c: C, isArray: B): RmlRelationExpression = with(builder) {
        invoke(InputRelations.curFunction, m) * invoke(summaryValue, c) *
                invoke(mapsMayExtension.CurMapInstances, c, isArray)
    }
}
