/*
 * Defines a relation over c and r with two alternatives joined by `+`: placeholderType, called
 * with the builder's some in its third slot, or the global unknownInstance relation.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object PlaceholderTypeRule : Function3<ExpressionBuilder, C, R, RmlRelationExpression> {
  override fun invoke(builder: ExpressionBuilder, c: C, r: R): RmlRelationExpression =
    with(builder) {
      placeholderType(c, r, some) + InputRelationsGlobal.unknownInstance(c, r)
    }
}
