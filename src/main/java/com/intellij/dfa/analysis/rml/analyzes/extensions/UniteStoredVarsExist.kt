/*
 * For two V values, builds a sum of two cases. In the first, storeVar over some, v1, f and v2
 * holds, v1 may point to c1 and v2 may point to c2. The second is an exist over
 * UniteCopiedFieldsExist for the same v1, f, v2, c1 and c2.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Unlike UniteStoredValuesExist, this constructor takes c1 before c2, matching its
 * caller.
 */
class UniteStoredVarsExist(
    private val thisUnite: ExpressionBuilder,
    private val f: F,
    private val c1: C,
    private val c2: C
) : (V, V) -> RmlRelationExpression {


    override fun invoke(v1: V, v2: V): RmlRelationExpression {
        return with(thisUnite) {
            // Because * binds tighter than +, the exist term stands outside the product and is
            // added as a separate alternative. The copied-fields case checks its own points-to
            // conditions.
            InputRelations.storeVar(
                some,
                v1,
                f,
                v2
            ) *
                    varMayPointsTo(v1, c1) *
                    varMayPointsTo(v2, c2) +
                    exist(UniteCopiedFieldsExist(thisUnite, v1, f, v2, c1, c2))
        }
    }
}
