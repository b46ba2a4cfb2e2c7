package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.ast.emptyBlock

/**
 * The hooks of FieldsMayExtension: those of SummaryMayExtension and customHeapPTUpdate, where
 * extensions of the fields add their own updates of the heap points-to.
 */
abstract class FieldsExtensionApi : SummaryMayExtensionApi() {
    open val customHeapPTUpdate: RmlStatementBlock = emptyBlock
}
