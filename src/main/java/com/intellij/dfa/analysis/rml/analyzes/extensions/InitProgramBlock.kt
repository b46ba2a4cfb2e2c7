/*
 * Adds one statement to the program block, assigning jumpsCnt from InitJumpsCntRelation.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

object InitProgramBlock : Function1<StatementBlockBuilder, Unit> {
    override fun invoke(program: StatementBlockBuilder) {
        program.assign(jumpsCnt, InitJumpsCntRelation)
    }
}
