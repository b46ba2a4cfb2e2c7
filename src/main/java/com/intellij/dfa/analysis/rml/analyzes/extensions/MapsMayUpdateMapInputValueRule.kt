/*
 * Builds the relation for one value placeholder: the placeholder must belong to the captured node,
 * and some map node, map and key placeholders and contexts must link an inputMapPT entry of the
 * method to inputPT and substitutePlaceholders facts at the statement. owner.MapPTWithUnknown then
 * joins those with the captured context. The builder and all statement data are captured once, so
 * the instance can be passed on as a (C) -> RmlRelationExpression.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class MapsMayUpdateMapInputValueRule(
  private val builder: ExpressionBuilder,
  private val node: N,
  private val method: M,
  private val statement: S,
  private val context3: K,
  private val owner: MapsMayExtension,
  private val context: C
) : (C) -> RmlRelationExpression {
  /**
   * valuePlaceholder is the only free variable here; mapNode, mapPlaceholder, mapContext,
   * keyPlaceholder and keyContext are all bound by the two nested exist blocks.
   */
  override fun invoke(valuePlaceholder: C): RmlRelationExpression {
    return with(builder) {
      InputRelationsPredefined.placeholderValue(node, valuePlaceholder).times(
        exist { mapNode: N, mapPlaceholder: C, mapContext: C ->
          exist { keyPlaceholder: C, keyContext: C ->
            /// When we put value to the map
            /// we will have unknown information about the entry
            /// with the given map
            inputMapPT(method, mapPlaceholder, keyPlaceholder, valuePlaceholder).times(
              InputRelationsPredefined.placeholderValue(mapNode, mapPlaceholder)
            ).times(
              inputPT(
                statement,
                context3,
                method,
                mapNode,
                mapContext
              )
            ).times(
              substitutePlaceholders(
                statement,
                method,
                context3,
                keyPlaceholder,
                keyContext
              )
            ).times(
              owner.MapPTWithUnknown(
                statement,
                context3,
                mapContext,
                keyContext,
                context
              )
            )
          }
        }
      )
    }
  }
}
