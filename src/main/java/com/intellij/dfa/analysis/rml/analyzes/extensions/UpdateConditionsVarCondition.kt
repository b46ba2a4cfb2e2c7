/*
 * Callable over a V and a C that yields a product of three relations for a fixed O.
 * UpdateConditionsAssign passes it to exist.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.conditionVar1
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varMustPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class UpdateConditionsVarCondition(
    private val builder: ExpressionBuilder,
    private val o: O
) : (V, C) -> RmlRelationExpression {
    override fun invoke(v: V, c: C): RmlRelationExpression =
        with(builder) {
            // conditionVar1 ties o to v with its other positions given as some, varMustPointsTo
            // ties v to c, and placeholderValue needs a placeholder for that same c.
            conditionVar1(o, some, v, some, some) * varMustPointsTo(v, c) * InputRelationsPredefined.placeholderValue(some, c)
        }
}
