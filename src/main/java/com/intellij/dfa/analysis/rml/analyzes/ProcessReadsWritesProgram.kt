/*
 * Registers assigned, which LoopValueUsedRelation reads, with AssignedRelation as its body.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

fun ProcessReadsWritesProgram(program: StatementBlockBuilder) {
    program.assign(assigned, ::AssignedRelation)
}
