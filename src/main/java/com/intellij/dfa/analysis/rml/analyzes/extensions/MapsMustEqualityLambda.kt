/*
 * Builds the equality condition for a map, key and value C directly, with no nested exist: either
 * mapMayPointsTo holds, or the map is outside curRecordInstances and a second test holds. That
 * second test is true when the map is not a placeholderValue or when keyC compares equal to
 * unknownConst.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.rml.unknownConst
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object MapsMustEqualityLambda : Function4<ExpressionBuilder, C, C, C, RmlRelationExpression> {
    // The map may point to the value, or the map is no current record instance and is either no placeholder or the key is unknown.
    override fun invoke(builder: ExpressionBuilder, mapC: C, keyC: C, valueC: C): RmlRelationExpression {
        // Kotlin gives `*` higher precedence than `+`, so the parentheses around the placeholder
        // test and the key comparison keep both of them under the negated record-instance test.
        return with(builder) {
            mapMayPointsTo(mapC, keyC, valueC)
                .plus(
                    not(
                        curRecordInstances(
                            mapC,
                            some
                        )
                    ) * (not(InputRelationsPredefined.placeholderValue(some, mapC)) + RmlVariableComparisonExpr(
                        keyC.argument,
                        unknownConst.argument,
                        AttributeBinOp.EQ
                    ))
                )
        }
    }
}
