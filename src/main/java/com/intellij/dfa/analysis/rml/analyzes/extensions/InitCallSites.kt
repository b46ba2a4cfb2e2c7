/*
 * Builds, for a fixed field f and constant c, a relation over m, o and ph that holds when o
 * appears in a callExpression of m, ph has a modifiedHeapPT entry through f, and inputMayPointsTo
 * links ph to c but not to unknownConst.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.unknownConst

class InitCallSites(private val expr: ExpressionBuilder, private val f: F, private val c: C) : (M, O, C) -> RmlRelationExpression {
    override fun invoke(m: M, o: O, ph: C): RmlRelationExpression = with(expr) {
        InputRelations.callExpression(getSome(), m, o) * modifiedHeapPT(m, getSome(), ph, f, getSome()) * inputMayPointsTo(m, o, ph, c) *
                !(inputMayPointsTo(m, o, ph, unknownConst))
    }

}
