/*
 * Gives PreludeAnalysis one overridable statement block per phase plus a program block; each
 * defaults to emptyBlock, so a subclass that overrides none adds no statements.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.DfaRoutineSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.ast.emptyBlock

/**
 * The phases of PreludeAnalysis, each a hook that an extension can add statements to.
 */
abstract class PreludeExtensionApi : DfaRoutineSpecification() {
    open val processCfg: RmlStatementBlock = emptyBlock
    open val processReadsWrites: RmlStatementBlock = emptyBlock
    open val processCalls: RmlStatementBlock = emptyBlock
    open val processDependentVars: RmlStatementBlock = emptyBlock
    open val processPossibleValues: RmlStatementBlock = emptyBlock
    open val processValueUsed: RmlStatementBlock = emptyBlock
    /**
     * program is a separate hook from the six phase blocks above, so overriding it leaves those
     * blocks unchanged.
     */
    open val program: RmlStatementBlock = emptyBlock
}
