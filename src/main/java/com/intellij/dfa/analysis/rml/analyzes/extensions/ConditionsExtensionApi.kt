/*
 * Declares an abstract extension base with two overridable statement blocks for condition
 * evaluation, both empty unless a subclass overrides them.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.ast.emptyBlock

abstract class ConditionsExtensionApi : SummaryMayExtensionApi() {
    open val evaluateConditionHolds: RmlStatementBlock = emptyBlock

    open val evaluateSubsetConditions: RmlStatementBlock = emptyBlock
}
