/*
 * Attaches the taint analysis to PreludeAnalysis. It declares the TaintedField and
 * TaintedHolderField input relations referenced by this package's rule objects, and supplies
 * TaintPreludeProgram as the statement block to run.
 */
package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.PreludeAnalysis
import com.intellij.dfa.analysis.rml.analyzes.PreludeExtensionApi
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import kotlin.reflect.KClass

@Suppress("unused")
class TaintPreludeExtension : PreludeExtensionApi(), DfaAnalysisExtension {

    override val baseAnalysis: KClass<PreludeAnalysis> = PreludeAnalysis::class

    /**
     * Each unary + registers one relation as input, which is what the rules' TaintedField(f) and
     * TaintedHolderField(f) expressions are built over.
     */
    override val input: List<RmlRelationDeclaration> by Declarations {
        +TaintDfaPredefinedInputRelations.TaintedField
        +TaintDfaPredefinedInputRelations.TaintedHolderField
    }

    override val program: RmlStatementBlock by Program { TaintPreludeProgram() }
}
