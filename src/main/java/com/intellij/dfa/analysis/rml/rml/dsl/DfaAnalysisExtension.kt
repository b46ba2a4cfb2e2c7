/*
 * Routine specification that also exposes a baseAnalysis specification class.
 */
package com.intellij.dfa.analysis.rml.rml.dsl

import kotlin.reflect.KClass

interface DfaAnalysisExtension : DfaRoutineSpecificationInterface {
    val baseAnalysis: KClass<out DfaRoutineSpecification>
}
