package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * In FieldsMayAssignFiltered: c1 is an unknown instance of a type r that declares f, so any
 * filtered value of f may be read from it.
 */
internal class FieldsMayAssignFilteredExist(private val builder: ExpressionBuilder, private val c1: C, private val f: F) : (R) -> RmlRelationExpression {
    override fun invoke(r: R): RmlRelationExpression = with(builder) {
        InputRelationsGlobal.unknownInstance(c1, r) * InputRelationsGlobal.field(f, r)
    }
}
