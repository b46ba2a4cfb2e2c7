/*
 * For a context1 and node1 supplied by exist, multiplies three factors: NewInputHeap(context1,
 * some, context2), inputValueDepth of context1 and node1, and increment of node1 and node2.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UniteInputValueDepthExist(private val builder: ExpressionBuilder, val extension: FieldsMustExtension, private val context2: C, private val node2: N) : (C, N) -> RmlRelationExpression {
    override fun invoke(context1: C, node1: N): RmlRelationExpression {
        return with(builder) {
            // context1 and node1 each appear in two factors, and this is what ties the three
            // factors together.
            extension.NewInputHeap(context1, some, context2) *
                inputValueDepth(context1, node1) * InputRelationsPredefined.increment(node1, node2)
        }
    }
}
