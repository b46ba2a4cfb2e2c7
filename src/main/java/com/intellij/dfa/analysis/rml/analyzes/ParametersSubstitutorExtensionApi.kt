/*
 * Abstract base for the substitutor analysis that supplies empty init and program blocks, which
 * subclasses override with their own statements.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.DfaRoutineSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.ast.emptyBlock

abstract class ParametersSubstitutorExtensionApi : DfaRoutineSpecification() {

  open val init: RmlStatementBlock = emptyBlock

  open val program: RmlStatementBlock = emptyBlock

}
