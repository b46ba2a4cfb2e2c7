/*
 * Adds one statement to a program block, assigning to modifiedMapPT the expression that
 * EvaluateResultsAssign builds.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

object EvaluateResultsBlock : (StatementBlockBuilder) -> Unit {

    override fun invoke(program: StatementBlockBuilder) {
        program.assign(modifiedMapPT, EvaluateResultsAssign)
    }
}
