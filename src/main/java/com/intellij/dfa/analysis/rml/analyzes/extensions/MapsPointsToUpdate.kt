package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.unknownConst

/**
 * Relates a placeholder context [varContext] to a context [mapContext] read from or written into a map at [statement],
 * reached either through map variables or through method calls.
 */
object MapsPointsToUpdate : (ExpressionBuilder, S, C, C) -> RmlRelationExpression {
    /**
     * The result keeps only pairs whose varContext is a placeholder value and which are not
     * already in currentInputMapPT, so existing pairs are never produced again. Variable keys that
     * may point to unknownConst are dropped, and expression keys yield only unknownConst. In the
     * method-call branch, a placeholder counts for mapContext only when it does not also
     * substitute to unknownConst. A placeholder that is itself unknownConst pairs only with
     * unknownConst.
     */
    override fun invoke(exprBuilder: ExpressionBuilder, statement: S, varContext: C, mapContext: C): RmlRelationExpression = exprBuilder.run {
        disableSemiNaive {
            (
                    // From variable
                    exist { v1: V ->
                        // Map get/set with a variable that points to the map context
                        (exist { v2: V ->
                            (InputRelations.mapGetVar(statement, some, v1, v2) + InputRelations.mapSetVar(statement, v1, v2, some)) *
                                    varMayPointsTo(v2, mapContext) * !varMayPointsTo(v2, unknownConst)
                        } +
                                // Map get/set with a constant
                                InputRelations.mapGetConst(statement, some, v1, mapContext) +
                                InputRelations.mapSetConst(statement, v1, mapContext, some) +
                                // Map get/set with an expression, only for the unknown context
                                (InputRelations.mapGetExpr(statement, some, v1) + InputRelations.mapSetExpr(statement, v1, some)) *
                                (mapContext equals unknownConst)) * varMayPointsTo(v1, varContext)
                    } +
                            // From method call
                            exist { m: M, ph1: C, ph2: C, o: O ->
                                InputRelations.callExpression(statement, m, o) *
                                        // Here we go through placeholders
                                        inputMapPT(m, ph1, ph2, some) *
                                        inputMayPointsTo(m, o, ph1, varContext) *
                                        (substitutePlaceholdersInsensitive(m, o, ph2, mapContext) *
                                                !substitutePlaceholdersInsensitive(m, o, ph2, unknownConst) +
                                                (mapContext equals ph2) * (ph2 equals unknownConst))
                            }
                    ) * InputRelationsPredefined.placeholderValue(some, varContext) *
                    !currentInputMapPT(varContext, mapContext, some)
        }
    }
}
