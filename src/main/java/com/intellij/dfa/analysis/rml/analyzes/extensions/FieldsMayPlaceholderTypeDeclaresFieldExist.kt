package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.analyzes.subtypeTC

/**
 * In FieldsMayIfBranch: the placeholder c has the declared type r1, and some subtype r2 of it
 * declares f.
 */
internal class FieldsMayPlaceholderTypeDeclaresFieldExist(private val builder: ExpressionBuilder, private val f: F, private val c: C) : (R, R) -> RmlRelationExpression {
    override fun invoke(r1: R, r2: R): RmlRelationExpression = with(builder) {
        placeholderType(c, r1, some) * subtypeTC(r2, r1) * InputRelationsGlobal.field(f, r2)
    }
}
