/*
 * Supplies the condition for the map PT relation at a branch, accepting any value that
 * possibleValues allows for the stored valueC, whatever the builder's other variables are.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.possibleValues
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class MapsMayPointsToIf(
    private val valueC: C
) : Function1<ExpressionBuilder, RmlRelationExpression> {

    override fun invoke(builder: ExpressionBuilder): RmlRelationExpression = with(builder) {
        possibleValues(valueC)
    }
}
