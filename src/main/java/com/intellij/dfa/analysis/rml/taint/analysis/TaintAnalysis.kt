/*
 * Assembles the taint analysis configuration. The interprocedural description adds taint input and
 * output relations, one extra analysis for each of the two passes, and four extensions. getOptions
 * then wires rule-specific translation and read-write handling into an option set.
 */
package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.AnalysisPass
import com.intellij.dfa.analysis.rml.InterproceduralAnalysisDescription
import com.intellij.dfa.analysis.rml.taint.TaintReadWriteProvider
import com.intellij.dfa.analysis.rml.taint.TaintTranslatorExtension
import com.intellij.dfa.analysis.rml.utils.RMLOptions

object TaintAnalysis {
    /**
     * TaintAnalysisPass1 is registered under Pass1 and TaintAnalysisPass2 under Pass2. No
     * script-generated or attribute-dependency relations are added.
     */
    val description = InterproceduralAnalysisDescription(
        extraGlobalBaseRelations = TaintDfaGlobalInputRelations.relations,
        extraLocalBaseRelations = TaintDfaInputRelations.relations,
        extraPredefinedBaseRelations = TaintDfaPredefinedInputRelations.relations,
        scriptGeneratedBaseRelations = emptyList(),
        extraOutputRelations = listOf(taintedSink, captureConstants),
        extraAttributeDependencyRelations = emptyList(),
        extraAnalyses = mapOf(
            AnalysisPass.Pass1 to listOf(
                TaintAnalysisPass1()
            ),
            AnalysisPass.Pass2 to listOf(
                TaintAnalysisPass2()
            )
        ),
        extraExtensions = listOf(
            TaintInitialExtension(),
            TaintPreludeExtension(),
            TaintMustPointsToExtension(),
            TaintMayPointsToExtension()
        )
    )

    /**
     * apply changes the given options object and returns that same object, so a caller-supplied
     * baseOptions is modified in place.
     */
    fun getOptions(rules: Set<String>, baseOptions: RMLOptions = AnalysisOptions.getDefaultOptions()): RMLOptions =
        baseOptions.apply {
            set(AnalysisOptions.translatorExtension, TaintTranslatorExtension(rules))
            set(AnalysisOptions.readWriteProvider, TaintReadWriteProvider())
        }
}
