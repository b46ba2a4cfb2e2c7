/*
 * Narrows the initial analysis's unknown-comparison relation using taint source facts. It runs on
 * top of InitialAnalysis and declares Source as its only extra input. It then rewrites
 * unknownComparison in one assignment, dropping pairs where one side is a source record instance
 * and the other is a constant of that record.
 */
package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.InitialAnalysis
import com.intellij.dfa.analysis.rml.analyzes.InitialExtensionApi
import com.intellij.dfa.analysis.rml.analyzes.curConstants
import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.unknownComparison
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program

class TaintInitialExtension : InitialExtensionApi(), DfaAnalysisExtension {
  override val baseAnalysis = InitialAnalysis::class

  override val input by Declarations { +TaintDfaInputRelations.Source }

  // An unknown comparison stays unknown unless one side is a source record compared against a constant.
  override val evaluateUnknownComparison by Program {
    // assign replaces the relation, so pairs can only be removed, never added. For example, if
    // Source(_, _, c1) holds, curRecordInstances(c1, r) holds and curConstants(c2, r) holds, the
    // pair (c1, c2) drops out. The second disjunct handles the same case with c1 and c2 swapped.
    unknownComparison.assign { c1, c2 ->
      unknownComparison(c1, c2) * !exist { r: R ->
        (curRecordInstances(c1, r) * TaintDfaInputRelations.Source(Some, Some, c1) * curConstants(c2, r)) +
          (curRecordInstances(c2, r) * TaintDfaInputRelations.Source(Some, Some, c2) * curConstants(c1, r))
      }
    }
  }
}
