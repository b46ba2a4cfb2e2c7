/*
 * Two-variable counterpart of UpdateConditionsVarCondition, which UpdateConditionsAssign also
 * passes to exist, over variables v1 and v2 and their Cs c1 and c2.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.conditionVar2
import com.intellij.dfa.analysis.rml.analyzes.varMustPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class UpdateConditionsVarPair(
    private val builder: ExpressionBuilder,
    private val o: O
) : (V, V, C, C) -> RmlRelationExpression {
    override fun invoke(v1: V, v2: V, c1: C, c2: C): RmlRelationExpression =
        with(builder) {
            // conditionVar2 ties o to both variables. Each variable then needs varMustPointsTo to
            // its own C and a placeholderValue for that C, so c1 and c2 are constrained
            // separately.
            conditionVar2(o, some, v1, v2, some) * varMustPointsTo(v1, c1) * InputRelationsPredefined.placeholderValue(some, c1) * varMustPointsTo(v2, c2) * InputRelationsPredefined.placeholderValue(some, c2)
        }
}
