package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionID

/**
 * Represents any session of DFA evaluation
 */
interface DfaLocalSession {

  /**
   * Runs intraprocedural dfa for function and return result.
   */
  fun runDfaForFunction(function: IrFunctionDecl): DfaAnalysisIrResult?

  /**
   * Run interprocedural dfa for function with specific global tuples [tuples].
   */
  fun runDfaForFunction(function: IrFunctionID, tuples: List<DfaTuple>): DfaAnalysisRmlResult


  /**
   * Ends the session. The interprocedural run never returns null; the intraprocedural one may.
   */
  fun finish()
}
