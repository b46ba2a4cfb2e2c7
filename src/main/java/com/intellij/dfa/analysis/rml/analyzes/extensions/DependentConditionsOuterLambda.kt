/*
 * Starts the dependent-condition chain as a stateless singleton: on every call it receives the
 * builder and the arguments and wraps a DependentConditionPlaceholderLambda built from them in
 * builder.exist, so nothing carries over between calls.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object DependentConditionsOuterLambda :
    (ExpressionBuilder, O, B, N, C, P) -> RmlRelationExpression {
    override fun invoke(
        builder: ExpressionBuilder,
        method: O,
        havePlaceholder: B,
        node: N,
        node1: C,
        point: P
    ): RmlRelationExpression {
        // Every argument here has its own type (N, O, B, C, P), so the compiler rejects any
        // reordering of this constructor call; node1 is the value that later reaches
        // DependentConditionVariableLambda as its node.
        return builder.exist(
            DependentConditionPlaceholderLambda(
                builder,
                node,
                method,
                havePlaceholder,
                node1,
                point
            )
        )
    }
}
