/*
 * For a V, builds a sum of two store cases, and both require that v may point to c1. The first is
 * a storeConst of c2 into field f. The second is a storeExpr into f combined with
 * fieldPossibleValues of f and c2.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class UniteStoredValuesExist(
    private val thisUnite: ExpressionBuilder,
    private val f: F,
    private val c2: C,
    private val c1: C
) : (V) -> RmlRelationExpression {


    override fun invoke(v: V): RmlRelationExpression {
        val plus = with(thisUnite) {
            // Kotlin binds * tighter than +, so each varMayPointsTo stays inside its own branch.
            InputRelations.storeConst(
                some,
                v,
                f,
                c2
            ) * varMayPointsTo(v, c1) +
                    InputRelations.storeExpr(
                        some,
                        v,
                        f
                    ) * varMayPointsTo(v, c1) *
                    fieldPossibleValues(
                        f,
                        c2
                    )
        }
        return plus
    }
}
