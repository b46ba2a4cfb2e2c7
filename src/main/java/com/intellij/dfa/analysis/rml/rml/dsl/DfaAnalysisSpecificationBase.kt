/*
 * Abstract base joining DfaRoutineSpecification with the DfaAnalysisSpecification program builder.
 */
package com.intellij.dfa.analysis.rml.rml.dsl

abstract class DfaAnalysisSpecificationBase : DfaRoutineSpecification(), DfaAnalysisSpecification
