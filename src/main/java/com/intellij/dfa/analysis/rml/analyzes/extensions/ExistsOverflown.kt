/*
 * Wraps builder.exist around an ExistsOverflownBody that captures only o and the
 * ConditionsExtension; the body's N, C and P parameters are left to builder.exist.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ExistsOverflown(private val extension: ConditionsExtension) : Function2<ExpressionBuilder, O, RmlRelationExpression> {
   operator override fun invoke(builder: ExpressionBuilder, o: O): RmlRelationExpression {
      return builder.exist(ExistsOverflownBody(builder, extension, o));
   }
}
