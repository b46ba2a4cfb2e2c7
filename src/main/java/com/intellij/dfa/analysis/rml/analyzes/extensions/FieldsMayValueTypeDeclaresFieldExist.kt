package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.analyzes.curConstants
import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.subtypeTC

/**
 * In FieldsMayIfBranch: a type r1 of the record instance or constant c, or one of its supertypes
 * r2, declares f.
 */
internal class FieldsMayValueTypeDeclaresFieldExist(private val builder: ExpressionBuilder, private val f: F, private val c: C) : (R, R) -> RmlRelationExpression {
    override fun invoke(r1: R, r2: R): RmlRelationExpression = with(builder) {
        (curRecordInstances(c, r1) + curConstants(c, r1)) * subtypeTC(r1, r2) * InputRelationsGlobal.field(f, r2)
    }
}
