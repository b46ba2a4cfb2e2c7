/*
 * Adapts a five-argument call (builder, n1, c, p, n2) into builder.disableSemiNaive, passing a
 * DisableSemiNaiveOrderedBody that captures every argument and the ConditionsExtension, so the
 * expression is built by that body's invoke rather than here.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class DisableSemiNaiveOrdered(private val extension: ConditionsExtension) : Function5<ExpressionBuilder, N, C, P, N, RmlRelationExpression> {
   operator override fun invoke(builder: ExpressionBuilder, n1: N, c: C, p: P, n2: N): RmlRelationExpression {
      return builder.disableSemiNaive(DisableSemiNaiveOrderedBody(builder, extension, n1, c, p, n2));
   }
}
