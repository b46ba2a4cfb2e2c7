/*
 * Entry point for the put rule: for a builder and the map, key and value C, it passes a
 * MapsMustPutValueLambda to builder.exist, which ranges over the map and value variables.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class MapsMustPutLambda(private val extension: MapsMustExtension) : Function4<ExpressionBuilder, C, C, C, RmlRelationExpression> {
    override fun invoke(builder: ExpressionBuilder, mapC: C, keyC: C, valueC: C): RmlRelationExpression {
        // MapsMustPutValueLambda takes keyC before mapC, and this positional call follows that
        // order.
        return builder.exist(MapsMustPutValueLambda(builder, keyC, mapC, valueC, extension))
        }
    }
