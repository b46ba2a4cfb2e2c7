/*
 * Picks the sink tuple that annotates a reconstructed trace by matching the RML trace's sink
 * tuples against the IFDS trace locations.
 */
package com.intellij.dfa.analysis.rml.taint

import com.intellij.dfa.analysis.rml.DfaAnalysisIrReconstructableResult
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ifds.TraceReconstructorExtension
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.taint.analysis.TaintDfaInputRelations

class TaintTraceReconstructorExtension : TraceReconstructorExtension {
  companion object {
    val instance = TaintTraceReconstructorExtension()
  }

  override fun annotateTrace(ifdsTrace: List<IrLocation>, rmlTrace: Set<DfaTuple>, analysisResult: DfaAnalysisIrReconstructableResult): DfaTuple? {
    // Returning the first sink whose statement location lies on the IFDS trace.
    val sinks = rmlTrace.filter { it.relation == TaintDfaInputRelations.Sink.name  }
    for (sink in sinks) {
      // Each sink is mapped back to its statement location. If no sink location appears in the
      // trace, or there are no sinks, the result is null.
      val sinkLoc = analysisResult.environment.getStatementLocation(sink)
      if (ifdsTrace.contains(sinkLoc))
        return sink
    }
    return null
  }
}
