/*
 * Seeds the analysis state: it merges the initial may-points-to into varMayPointsTo, sets the
 * current placeholders, then gives each placeholder an input value depth.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

/**
 * The depth step reads curPlaceholders, so it must stay after that assignment.
 */
val callsMustProgram: StatementBlockBuilder.() -> Unit = {
    unite (varMayPointsTo, callsMustInitVarMayPointsTo)
    assign(curPlaceholders, callsMustInitCurPlaceholders)

    // Every current placeholder starts with an input value depth of 0
    assign(inputValueDepth) {  c, n ->
        curPlaceholders(c)* (n equals const<N>("0"))
    }
}
