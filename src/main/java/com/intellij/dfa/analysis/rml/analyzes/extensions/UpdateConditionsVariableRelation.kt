/*
 * For fixed o and v1, builds a per-v2 expression: conditionVar2 holding v1 and v2 in either order,
 * joined with varValueUnknown of v2.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.conditionVar2
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varValueUnknown
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class UpdateConditionsVariableRelation(private val unite: ExpressionBuilder, private val o: O, private val v1: V): Function1<V, RmlRelationExpression> {
    override fun invoke(v2: V): RmlRelationExpression {
        // Trying both orders makes the pair symmetric: if conditionVar2 has a in third place and b
        // in fourth, then v1 = b, v2 = a still matches through the second term.
        return unite.times(
            unite.plus(
                unite.invoke(conditionVar2, o, unite.some, v1, v2, unite.some),
                unite.invoke(conditionVar2, o, unite.some, v2, v1, unite.some)
            ),
            unite.invoke(varValueUnknown, v2)
        )
    }
}
