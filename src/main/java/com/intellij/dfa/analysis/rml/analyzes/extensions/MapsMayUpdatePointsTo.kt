/*
 * Rule body for a map update at statement s in context k. It is the `+` of two alternatives: a
 * reached statement with some matching call-map expression, or some method for which
 * MapsMayUpdateMethodExpr holds. The extension is held as a field and handed to both builders.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class MapsMayUpdatePointsTo(private val extension: MapsMayExtension) : (ExpressionBuilder,
                                                                        S,
                                                                        K,
                                                                        C,
                                                                        C,
                                                                        C) -> RmlRelationExpression {
  override fun invoke(unite: ExpressionBuilder,
                      s: S,
                      k: K,
                      mapC: C,
                      keyC: C,
                      valueC: C): RmlRelationExpression {
    return with(unite) {
      // In Kotlin, `*` binds tighter than `+`, so reached(s, k) constrains only the first
      // alternative. The method branch carries no reached condition here.
      reached(s, k) * exist(MapsMayUpdateCallMapExpr(unite, extension, s, k, mapC, keyC, valueC)) +
      exist(MapsMayUpdateMethodExpr(unite, s, extension, mapC, valueC, k, keyC))
    }
  }
}
