/*
 * Adapts a four-argument call (builder, n, c, p) into builder.disableSemiNaive with a
 * DisableSemiNaiveUnionBody that captures these arguments and the ConditionsExtension; unlike the
 * ordered variant there is no second N.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class DisableSemiNaiveUnion(private val extension: ConditionsExtension) : Function4<ExpressionBuilder, N, C, P, RmlRelationExpression> {
   operator override fun invoke(builder: ExpressionBuilder, n: N, c: C, p: P): RmlRelationExpression {
      return builder.disableSemiNaive(DisableSemiNaiveUnionBody(builder, extension, n, c, p));
   }
}
