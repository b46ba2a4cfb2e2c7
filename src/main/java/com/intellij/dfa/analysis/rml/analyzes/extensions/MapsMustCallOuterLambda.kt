/*
 * Entry point for the call rule: for a builder and the map, key and value C arguments, it passes a
 * MapsMustCallLambda to builder.exist, which ranges over that lambda's M and O parameters.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object MapsMustCallOuterLambda : Function4<ExpressionBuilder, C, C, C, RmlRelationExpression> {
    override fun invoke(builder: ExpressionBuilder, mapC: C, keyC: C, valueC: C): RmlRelationExpression {
        return builder.exist(MapsMustCallLambda(builder, mapC, keyC, valueC))
        }
    }
