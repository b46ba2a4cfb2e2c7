/*
 * Adds two assignments in order, possibleValues and then varPossibleValues. Each one is built by
 * an ExpressionBuilder member function passed as a reference.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

fun ProcessPossibleValuesProgram(program: StatementBlockBuilder) {
    program.assign(possibleValues, ExpressionBuilder::assignGlobalPossibleValues)
    program.assign(varPossibleValues, ExpressionBuilder::assignPossibleValuesOfVar)
}
