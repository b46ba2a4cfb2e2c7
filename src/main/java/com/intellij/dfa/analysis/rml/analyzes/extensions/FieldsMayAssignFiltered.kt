package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.possibleValues
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.unknownConst

// filtered field values of f, also taken when c1 is the unknown constant
internal val FieldsMayAssignFiltered: ExpressionBuilder.(C, F, C) -> RmlRelationExpression =
    { c1: C, f: F, c2: C ->
        (
                ((possibleValues(c1) + exist(
                    FieldsMayAssignFilteredExist(this, c1, f)
                )) * (!magicField(
                    f
                ))) * fieldPossibleValuesFiltered(f, c2)
                ) + RmlVariableComparisonExpr(c1.argument, unknownConst.argument, AttributeBinOp.EQ) *
                fieldPossibleValuesFiltered(f, c2)
    }
