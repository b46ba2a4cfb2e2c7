package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * The body of MapsMayCallMapPTRule's exist, as FieldsMayCalleeHeapRule applies modifiedHeapPT: callee m,
 * called at s in context k1, reaches its exit in context k2 with keyPh mapped to valuePh in the map
 * placeholder mapPh, and mapPh stands for mapC at the call.
 */
internal class MapsMayUpdatePointsToCondition(
  private val builder: ExpressionBuilder,
  private val s: S,
  private val k1: K,
  private val m: M,
  private val keyPh: C,
  private val valuePh: C,
  private val mapC: C
) : (K, C) -> RmlRelationExpression {
  override fun invoke(k2: K, mapPh: C): RmlRelationExpression = with(builder) {
    callContext(s, k1, m, k2) * functionReachableExit(m, k2) *
      modifiedMapPT(m, k2, mapPh, keyPh, valuePh) * substitutePlaceholders(s, m, k1, mapPh, mapC)
  }
}
