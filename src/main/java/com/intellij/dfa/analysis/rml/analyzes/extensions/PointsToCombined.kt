/*
 * Supplies the row condition for the second inputMayPointsTo update in CallsMustExtension. A row
 * holds when the field-based or the map-based placeholder relation yields it, and + joins the two
 * exist terms.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

import kotlin.jvm.functions.Function5

object PointsToCombined : Function5<ExpressionBuilder, M, O, C, C, RmlRelationExpression> {

    override fun invoke(unite: ExpressionBuilder, m: M, o: O, ph2: C, c2: C): RmlRelationExpression {
        return with(unite) {
            exist(callsMustFieldPlaceholderPT(m, o, ph2, c2)) +
                exist(callsMustMapPlaceholderPT(m, o, ph2, c2))
        }
    }
}
