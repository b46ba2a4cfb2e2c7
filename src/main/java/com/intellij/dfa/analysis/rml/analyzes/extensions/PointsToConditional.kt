/*
 * Supplies the row condition that CallsMustExtension uses to assign
 * substitutePlaceholdersInsensitive, branching on each ph through the builder's If and Else.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

import kotlin.jvm.functions.Function5

// If ph has a placeholder value, c is taken from InputMayPointsTo; otherwise c equals ph.
object PointsToConditional : Function5<ExpressionBuilder, M, O, C, C, RmlRelationExpression> {

    override fun invoke(unite: ExpressionBuilder, m: M, o: O, ph: C, c: C): RmlRelationExpression {
        return with(unite) {
            // Example: if placeholderValue(some, ph1) holds, the rows (m, o, ph1, c) copy
            // inputMayPointsTo. If it does not hold for ph2, the only rows for ph2 are (m, o, ph2,
            // ph2), with m and o left free.
            If(
                InputRelationsPredefined.placeholderValue(some, ph), PointsToConditionalThen(m, o, ph, c)::invoke

            ) Else PointsToConditionalElse(ph, c)::invoke
        }
    }
}
