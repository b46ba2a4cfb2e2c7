/*
 * Extends the must points-to extension API with two overridable statement-block hooks, both set to
 * emptyBlock by default.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.MustPointsToExtensionApi
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.ast.emptyBlock

/**
 * The hooks of FieldsMustExtension: those of MustPointsToAnalysis, evalConstantsHeapAccess and
 * evalPlaceholderTypes.
 */
abstract class FieldsMustPointsToExtensionApi : MustPointsToExtensionApi() {
    /**
     * A subclass that overrides neither hook keeps emptyBlock for both.
     */
    open val evalConstantsHeapAccess: RmlStatementBlock = emptyBlock
    open val evalPlaceholderTypes: RmlStatementBlock = emptyBlock
}
