/*
 * Gives fieldMayPointsTo a fixed definition that reads no points-to facts. Only the two context
 * arguments are constrained.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.unknownConst
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal object FieldMayPointsToExpression : (ExpressionBuilder, C, F, C) -> RmlRelationExpression {
    // Both contexts are the unknown constant, the field is any field.
    override operator fun invoke(assign: ExpressionBuilder, c1: C, f: F, c2: C): RmlRelationExpression = with(assign) {
        // The equalities are built directly as RmlVariableComparisonExpr on each C's argument
        // instead of through a relation call. The expression therefore holds exactly when c1 and
        // c2 both compare equal to unknownConst, whatever f is bound to.
        RmlVariableComparisonExpr(c1.argument, unknownConst.argument, AttributeBinOp.EQ) *
                RmlVariableComparisonExpr(c2.argument, unknownConst.argument, AttributeBinOp.EQ) *
                Any(f)
    }
}
