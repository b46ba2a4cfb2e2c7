/*
 * Seeds valueUsed from direct uses, then incrementalizes it with a loop that widens it across
 * jumps.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

fun ProcessValueUsedProgram(program: StatementBlockBuilder) {
    program.assign(valueUsed, ::ValueUsedRelation)
    program.incrementalize(valueUsed) { ValueUsedIncrementalize(this) }
}
