/*
 * Relates record pairs r1 and r2 for a fixed constant c and field f: c must be a current instance
 * of r1, subtypeTC must hold for (r1, r2), and field(f, r2) must hold or f must be the predefined
 * unknownField.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.subtypeTC
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class InitRecordPairs(private val expr: ExpressionBuilder, private val c: C, private val f: F) : (R, R) -> RmlRelationExpression {
    override fun invoke(r1: R, r2: R): RmlRelationExpression = with(expr) {
        // The unknownField alternative lets a pair through even when field(f, r2) does not hold.
        curRecordInstances(c, r1) * subtypeTC(r1, r2) * (InputRelationsGlobal.field(f, r2) + InputRelationsPredefined.unknownField(f))
    }

}
