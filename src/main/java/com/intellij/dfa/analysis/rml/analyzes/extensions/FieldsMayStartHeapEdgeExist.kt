package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * In FieldsMayIfBranch: c has an edge on f in the heap the function starts with.
 */
internal class FieldsMayStartHeapEdgeExist(private val builder: ExpressionBuilder, private val c: C, private val f: F) : (C) -> RmlRelationExpression {
    override fun invoke(c2: C): RmlRelationExpression = with(builder) {
        heapPTStart(c, f, c2)
    }
}
