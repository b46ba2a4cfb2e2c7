package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.DfaRoutineSpecification

/**
 * The base of DereferenceAnalysis; it calls no hook, so extensions add declarations only.
 */
abstract class DereferenceExtensionApi : DfaRoutineSpecification()
