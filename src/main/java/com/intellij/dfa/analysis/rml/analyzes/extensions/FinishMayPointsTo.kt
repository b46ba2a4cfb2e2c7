/*
 * Builds a must-points-to test for c1.f = c2. The test needs c2 to be in fieldMayPointsTo and to
 * be the only such target. It also needs c2 not to be the unknown constant.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.unknownConst

internal class FinishMayPointsTo : (ExpressionBuilder, C, F, C) -> RmlRelationExpression {
    override fun invoke(assign: ExpressionBuilder, c1: C, f: F, c2: C): RmlRelationExpression {
        // Example: if c1.f may point to a and b, the forAll fails for each of them, so nothing
        // holds. With only a as a target, the result holds for c2 = a unless a is unknownConst.
        return assign.times(
            assign.times(
                assign.invoke(fieldMayPointsTo, c1, f, c2),
                assign.forAll { c3: C ->
                    assign.implies(
                        assign.invoke(fieldMayPointsTo, c1, f, c3),
                        RmlVariableComparisonExpr(c3.argument, c2.argument, AttributeBinOp.EQ)
                    )
                }
            ),
            assign.not(RmlVariableComparisonExpr(c2.argument, assign.unknownConst.argument, AttributeBinOp.EQ))
        )
    }
}
