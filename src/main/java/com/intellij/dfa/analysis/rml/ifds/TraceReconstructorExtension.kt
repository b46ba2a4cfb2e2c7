/*
 * Declares a hook that takes a location trace, a set of tuples and an analysis result, and may
 * return one annotating tuple or null.
 */
package com.intellij.dfa.analysis.rml.ifds

import com.intellij.dfa.analysis.rml.DfaAnalysisIrReconstructableResult
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ir.IrLocation

interface TraceReconstructorExtension {
  fun annotateTrace(
    ifdsTrace: List<IrLocation>,
    rmlTrace: Set<DfaTuple>,
    analysisResult: DfaAnalysisIrReconstructableResult,
  ): DfaTuple?
}
