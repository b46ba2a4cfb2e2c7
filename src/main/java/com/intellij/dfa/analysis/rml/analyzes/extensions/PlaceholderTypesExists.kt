/*
 * Wraps PlaceholderTypesVarRule in exist, so the resulting relation has only c, r and z as
 * parameters. The var rule's m, v and n are quantified here and do not show up in the result.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object PlaceholderTypesExists : Function4<ExpressionBuilder, C, R, B, RmlRelationExpression> {
  override fun invoke(builder: ExpressionBuilder,
                      c: C,
                      r: R,
                      z: B): RmlRelationExpression = with(builder) {
    exist(PlaceholderTypesVarRule(builder, c, r, z))
  }
}
