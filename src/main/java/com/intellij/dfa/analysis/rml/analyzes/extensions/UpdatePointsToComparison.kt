/*
 * Builds the comparison relation over k, c1, c2, p and b. It picks one of the caller's
 * CallsMayExtension rules according to which of c1 and c2 have a placeholderValue, and falls back
 * to comparisonBool when neither does. Tuples where either side equals unknownConst are also added
 * through plus.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.comparisonBool
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.unknownConst

/**
 * Keeps the extension only to reach its three placeholder-comparison relations.
 */
internal class UpdatePointsToComparison(private val extension: CallsMayExtension) : (
    ExpressionBuilder, K, C, C, P, B
) -> RmlRelationExpression {
    override operator fun invoke(
        builder: ExpressionBuilder,
        k: K,
        c1: C, c2: C,
        p: P,
        b: B
    ) = builder.plus(
        builder.plus(
            builder.When {
                // This case is listed first because a pair with placeholder values on both sides
                // also satisfies each single-placeholder condition below.
                Then(
                    builder.times(
                        builder.invoke(InputRelationsPredefined.placeholderValue, builder.some, c1),
                        builder.invoke(InputRelationsPredefined.placeholderValue, builder.some, c2)
                    ),
                    builder.invoke(extension.ComparisonWithPlaceholdersPlBoth, k, c1, c2, p, b)
                )
                Then(
                    builder.invoke(InputRelationsPredefined.placeholderValue, builder.some, c1),
                    builder.invoke(extension.ComparisonWithPlaceholdersPl1, k, c1, c2, p, b)
                )
                Then(
                    builder.invoke(InputRelationsPredefined.placeholderValue, builder.some, c2),
                    builder.invoke(extension.ComparisonWithPlaceholdersPl2, k, c1, c2, p, b)
                )
                // The default case covers pairs with no placeholder on either side, and
                // comparisonBool does not receive k. The two plus terms after the When constrain
                // only c1 or c2, so when either equals unknownConst, k, p and b are left
                // unconstrained.
                Then(default, builder.invoke(comparisonBool, c1, c2, p, b))
            },
            RmlVariableComparisonExpr(c1.argument, builder.unknownConst.argument, AttributeBinOp.EQ)
        ),
        RmlVariableComparisonExpr(c2.argument, builder.unknownConst.argument, AttributeBinOp.EQ)
    )
}
