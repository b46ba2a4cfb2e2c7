/*
 * Each round reassigns valueUsed from LoopValueUsedRelation, which reads valueUsed at successor
 * statements.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

fun ValueUsedLoopBody(block: StatementBlockBuilder) {
    block.assign(valueUsed, ::LoopValueUsedRelation)
}
