/*
 * Zero-argument body relation for one S, V, C and O, which UpdateConditionsStatement wraps in
 * disableSemiNaive. It requires outgoingPT for s, v1 and c and a placeholder value for c, then
 * multiplies these by a choice between two branches.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.conditionVar1
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.outgoingPT
import com.intellij.dfa.analysis.rml.analyzes.varValueUnknown
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.getUnknownConst

class UpdateConditionsStatementBody(
    private val builder: ExpressionBuilder,
    private val s: S,
    private val v1: V,
    private val c: C,
    private val o: O
) : () -> RmlRelationExpression {
    override fun invoke(): RmlRelationExpression =
        with(builder) {
            // By the parentheses, the first branch is conditionVar1 for o and v1 times either
            // varValueUnknown for v1 or currentInputMapPT from the unknown constant to c. The
            // second branch is exist over updateConditionsInner for o and v1.
            outgoingPT(s, some, v1, c) * InputRelationsPredefined.placeholderValue(some, c) * (
                    conditionVar1(o, some, v1, some, some) * (
                            varValueUnknown(v1) +
                                    currentInputMapPT(some, getUnknownConst(builder), c)
                            ) +
                            exist(updateConditionsInner(builder, o, v1))
                    )
        }
}
