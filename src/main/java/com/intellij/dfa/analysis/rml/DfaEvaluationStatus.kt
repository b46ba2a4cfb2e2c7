/*
 * Outcome of an evaluation: success, or which limit or error stopped it.
 */
package com.intellij.dfa.analysis.rml

enum class DfaEvaluationStatus {
  SUCCESS,
  TIME_LIMIT,
  OP_CNT_LIMIT,
  MEMORY_LIMIT,
  STORAGE_ERROR,
  INTERNAL_ERROR
}
