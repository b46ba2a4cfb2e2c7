package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.DfaRoutineSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.ast.emptyBlock

/**
 * Its only hook runs after InitialAnalysis has filled its three relations.
 */
abstract class InitialExtensionApi : DfaRoutineSpecification() {
    open val evaluateUnknownComparison: RmlStatementBlock = emptyBlock
}
