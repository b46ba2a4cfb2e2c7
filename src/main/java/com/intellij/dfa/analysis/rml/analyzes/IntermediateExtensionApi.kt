/*
 * Gives intermediate analyses a routine specification with a program that defaults to no
 * statements.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.DfaRoutineSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.ast.emptyBlock

abstract class IntermediateExtensionApi: DfaRoutineSpecification() {
    /**
     * Subclasses override this to supply rules.
     */
    open val program: RmlStatementBlock = emptyBlock
}
