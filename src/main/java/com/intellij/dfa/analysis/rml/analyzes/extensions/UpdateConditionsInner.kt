package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.conditionVar2
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varValueUnknown
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * The comparison of two variables in UpdateConditionsStatementBody: the condition o compares v1 with
 * some v2, on either side, and one of the two has no known value.
 */
fun updateConditionsInner(builder: ExpressionBuilder, o: O, v1: V): (V) -> RmlRelationExpression = { v2 ->
    with(builder) {
        (conditionVar2(o, some, v1, v2, some) + conditionVar2(o, some, v2, v1, some)) * (varValueUnknown(v1) + varValueUnknown(v2))
    }
}
