/*
 * Holds four open statement blocks, all empty by default, which a DfaRoutineSpecification subclass
 * overrides to supply init, leak, uncontrolled-variable and whole-program steps.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.DfaRoutineSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.ast.emptyBlock

abstract class VarLeakExtensionApi : DfaRoutineSpecification() {
    open val init: RmlStatementBlock = emptyBlock
    open val evaluateLeaks: RmlStatementBlock = emptyBlock
    open val evaluateUncontrolled: RmlStatementBlock = emptyBlock
    open val program: RmlStatementBlock = emptyBlock
}
