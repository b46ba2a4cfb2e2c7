/*
 * Each loop step reassigns uncontrolledVar from the expression that UncontrolledExistLambda builds
 * for a statement and a variable.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

internal object UncontrolledLoopLambda : (StatementBlockBuilder) -> Unit {

    override fun invoke(loop: StatementBlockBuilder) {
        loop.assign(uncontrolledVar, UncontrolledExistLambda)
    }
}
