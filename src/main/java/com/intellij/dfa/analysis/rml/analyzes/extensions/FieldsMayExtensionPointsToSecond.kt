/*
 * Builds the points-to relation for field f of a record constant c that statement s creates as a
 * new record instance. The result is multiplied by reached(s, k) and heapPTFilter(s, c, f,
 * cInput). Callers supply the ExpressionBuilder, and its scope provides exist,
 * fieldPossibleValuesFiltered and heapPTFilter.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.analyzes.subtypeTC
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.unknownConst

/** Points-to update for fields of newly created records; unknown fields map to the unknown constant. */
object FieldsMayExtensionPointsToSecond : (ExpressionBuilder, S, K, C, F, C) -> RmlRelationExpression {

    override fun invoke(builder: ExpressionBuilder, s: S, k: K, c: C, f: F, cInput: C): RmlRelationExpression {
        return with(builder) {
            // r1 is the record named at creation, and r2 is linked to r1 through subtypeTC. When f
            // is a field of r2, cInput is either a filtered possible value of f or the
            // not-initialized constant. When f is an unknown field, cInput is held equal to
            // unknownConst by comparing their arguments.
            reached(s, k) * exist<R, R> { r1, r2 ->
                InputRelations.newRecordInstanceCreation(s, c, r1) * subtypeTC(r1, r2) *
                        (InputRelationsGlobal.field(f, r2) *
                                (fieldPossibleValuesFiltered(f, cInput) + InputRelationsPredefined.notInitializedConstant(cInput)) +
                                InputRelationsPredefined.unknownField(f) *
                                RmlVariableComparisonExpr(cInput.argument, unknownConst.argument, AttributeBinOp.EQ))
            } * heapPTFilter(s, c, f, cInput)
        }
    }
}
