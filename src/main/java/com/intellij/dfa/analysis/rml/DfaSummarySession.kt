/*
 * Declares a summary-based analysis session that can return one combined project result, stream
 * reconstructable results to a consumer, or run on prebuilt tuples, and that accepts measurement
 * runners.
 */
package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.IrProject
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionID
import com.intellij.dfa.analysis.rml.utils.graph.Graph
import com.intellij.dfa.analysis.rml.utils.measurements.DfaMeasurementRunner

/**
 * This interface represents session for summary based analysis.
 */
interface DfaSummarySession {

  /**
   * Function that runs interprocedural dfa for project.
   */
  fun runDfaForProject(project: IrProject): DfaAnalysisIrResult?

  fun runDfaForProject(project: IrProject, resultsConsumer: (DfaAnalysisIrReconstructableResult) -> Unit)

  /**
   * Takes prepared inputs: per-function tuples keyed by PathSensitiveMode, global and predefined
   * tuples, a call graph over attributes and attribute locations; the result type is nullable.
   */
  fun runDfaForProject(functions: Map<IrFunctionID, Map<PathSensitiveMode, List<DfaTuple>>>,
                       globalTuples: List<DfaTuple>,
                       predefinedTuples: List<DfaTuple>,
                       callGraph: Graph<Attribute>,
                       locations: Map<Attribute, IrLocation>): DfaAnalysisRmlResult?

  fun registerMeasurement(measurement: DfaMeasurementRunner)
}
