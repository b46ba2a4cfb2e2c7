/*
 * Builds the uncontrolled analysis program in three steps: incremental computation of
 * uncontrolledVar, its unite expression, then the uncontrolledGlobal assignment.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

internal object UncontrolledProgramLambda : (StatementBlockBuilder) -> Unit {

    override fun invoke(program: StatementBlockBuilder) {
        // UncontrolledIncrementalizeLambda is an object, so (this) calls its invoke on the builder
        // that the trailing lambda receives.
        program.incrementalize(uncontrolledVar) { UncontrolledIncrementalizeLambda(this) }
        program.unite(uncontrolledVar, UncontrolledUniteLambda)
        program.assign(uncontrolledGlobal, UncontrolledAssignLambda)
    }

}
