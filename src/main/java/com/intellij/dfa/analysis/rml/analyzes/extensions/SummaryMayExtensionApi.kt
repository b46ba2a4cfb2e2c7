package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.MayPointsToExtensionApi
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.ast.emptyBlock

/**
 * All four hooks are initialised to emptyBlock and add no statements.
 */
abstract class SummaryMayExtensionApi : MayPointsToExtensionApi() {
    val evaluateResults: RmlStatementBlock = emptyBlock
    val initSummaryValue: RmlStatementBlock = emptyBlock
    val updateSummaryValue: RmlStatementBlock = emptyBlock

    val filterBySummaries: RmlStatementBlock = emptyBlock
}
