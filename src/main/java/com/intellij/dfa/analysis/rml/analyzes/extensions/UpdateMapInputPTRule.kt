/*
 * Builds the rule that UpdateMapInputPTLoop unites into inputPT: for the builder, statement, k,
 * method, n and c it gets, it returns builder.exist over the O-taking body from
 * UpdateMapInputPTCallExist.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class UpdateMapInputPTRule(val ext: MapsMayExtension) : (ExpressionBuilder, S, K, M, N, C) -> RmlRelationExpression {
  override fun invoke(
    builder: ExpressionBuilder, statement: S, k: K, method: M, n: N, c: C
  ): RmlRelationExpression = builder.exist(UpdateMapInputPTCallExist(
      builder,
      statement,
      method,
      n,
      k,
      ext,
      c
  ))
}
