/*
 * Entry point for the get rule: it keeps the MapsMustExtension and, when called with a builder, a
 * result v and a C, passes a MapsMustGetLambda to builder.exist to range over the map variable and
 * key.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class MapsMustGetOuterLambda(private val extension: MapsMustExtension) : Function3<ExpressionBuilder, V, C, RmlRelationExpression> {
    override fun invoke(builder: ExpressionBuilder, v: V, c: C): RmlRelationExpression {
        return builder.exist(MapsMustGetLambda(builder, v, extension, c))
        }
    }
