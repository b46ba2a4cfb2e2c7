package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.MayPointsToExtensionApi
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.ast.emptyBlock

/**
 * All four hooks are initialised to emptyBlock and add no statements; extensions override them.
 */
abstract class SummaryMayExtensionApi : MayPointsToExtensionApi() {
    open val evaluateResults: RmlStatementBlock = emptyBlock
    open val initSummaryValue: RmlStatementBlock = emptyBlock
    open val updateSummaryValue: RmlStatementBlock = emptyBlock

    open val filterBySummaries: RmlStatementBlock = emptyBlock
}
