/*
 * Adds a suspending reconstructTraces over tuples whose result may be null.
 */
package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.attributes.DfaTuple

interface DfaAnalysisIrReconstructableResult : DfaAnalysisIrResult {
    suspend fun reconstructTraces(tuples: List<DfaTuple>): Pair<Set<DfaTuple>, Boolean>?
}
