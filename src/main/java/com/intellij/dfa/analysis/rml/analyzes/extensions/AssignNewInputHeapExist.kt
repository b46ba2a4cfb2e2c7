/*
 * Body of an exist over a node N. It fixes two placeholders and a field when constructed. For each
 * node it is invoked with, it builds NewInputHeapAccess over some statement, placeholder1 and
 * field, passes that through order, and multiplies the result by placeholderValue of the node and
 * placeholder2.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.DfaSettings
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class AssignNewInputHeapExist(private val builder: ExpressionBuilder, val extension: FieldsMustExtension, private val placeholder1: C, private val field: F, private val placeholder2: C) : (N) -> RmlRelationExpression {
    override fun invoke(node: N): RmlRelationExpression {
        return with(builder) {
            // The node is the only link between the ordered access and placeholderValue.
            // placeholder2 appears only in placeholderValue.
            extension.NewInputHeapAccess(some, placeholder1, field).order(node, DfaSettings.numOfPlaceholders, curPlaceholders) *
                    InputRelationsPredefined.placeholderValue(node, placeholder2)
        }
    }
}
