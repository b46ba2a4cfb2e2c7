/*
 * Wraps UniteInputValueDepthExist in exist. It fixes context2 and node2 and leaves the context and
 * node parameters of that object's invoke to exist.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class UniteInputValueDepth(private val extension: FieldsMustExtension) : (ExpressionBuilder, C, N) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder, context2: C, node2: N): RmlRelationExpression {
        return with(builder) {
            // The inner body is built with this same builder.
            exist(UniteInputValueDepthExist(builder, extension, context2, node2))
        }
    }
}
