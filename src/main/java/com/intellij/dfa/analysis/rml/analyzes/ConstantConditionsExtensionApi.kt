package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.DfaRoutineSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.ast.emptyBlock

/**
 * The hook of ConstantConditionsGlobalAnalysis: init runs before the conditions are evaluated.
 */
abstract class ConstantConditionsExtensionApi : DfaRoutineSpecification() {
    open val init: RmlStatementBlock = emptyBlock
}
