/*
 * Wraps builder.exist around an ExistsCurDependentBody; o, b and n stay fixed while the body takes
 * N, C and P as its own parameters. The body's constructor order is builder, n, extension, o, b.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ExistsCurDependent(private val extension: ConditionsExtension) : Function4<ExpressionBuilder, O, B, N, RmlRelationExpression> {
   operator override fun invoke(builder: ExpressionBuilder, o: O, b: B, n: N): RmlRelationExpression {
      return builder.exist(ExistsCurDependentBody(builder, n, extension, o, b));
   }
}
