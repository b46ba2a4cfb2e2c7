/*
 * Names the two analysis scopes: within one function, or across calls.
 */
package com.intellij.dfa.analysis.rml

enum class DfaAnalysisKind {
  Intraprocedural,
  Interprocedural
}
