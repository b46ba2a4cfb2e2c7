/*
 * For a V, builds the product of an uncontrolledFieldStmt over some, v and f with the condition
 * that v may point to c1. UniteInvalidatedRecordsExist passes this to exist and adds the result to
 * invalidatedRecords.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class UniteUncontrolledFieldWritesExist(
    private val thisUnite: ExpressionBuilder,
    private val f: F,
    private val c1: C
) : (V) -> RmlRelationExpression {


    override fun invoke(v: V): RmlRelationExpression {
        return with(thisUnite) {
            // f and c1 are fixed for each instance, so only v changes between calls.
            InputRelations.uncontrolledFieldStmt(
                some,
                v,
                f
            ) *
                    varMayPointsTo(v, c1)
        }
    }
}
