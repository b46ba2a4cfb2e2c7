/*
 * Gives, for one C, an implication. If incomingPT holds for s, v2 and c, with any value in its
 * second place, then placeholderValue must hold for c. ResultConditionTimes wraps it in forAll, so
 * the check covers every C.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ResultPlaceholderImplication(val builder: ExpressionBuilder, val s: S, val v2: V): (C) -> RmlRelationExpression {
    override operator fun invoke(c: C) = with(builder) {
        incomingPT(s, some, v2, c) implies InputRelationsPredefined.placeholderValue(some, c)
    }
}
