/*
 * Gives empty default blocks for the three hooks that the analysis program calls, so a subclass
 * overrides only the ones it needs.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.DfaRoutineSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.ast.emptyBlock

abstract class ApplicableContextExtensionApi : DfaRoutineSpecification() {

  open val initGlobalVars: RmlStatementBlock = emptyBlock

  open val initApplicableContext: RmlStatementBlock = emptyBlock

  open val processFields: RmlStatementBlock = emptyBlock

}
