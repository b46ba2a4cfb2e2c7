/*
 * Base for NullDereferenceAnalysis that exposes an init statement block, which defaults to
 * emptyBlock until overridden.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.DfaRoutineSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.ast.emptyBlock

abstract class NullDereferenceExtensionApi : DfaRoutineSpecification() {
    open val init: RmlStatementBlock = emptyBlock
}
