package com.intellij.ml.llm.nextEdits.backend.diagnostics

/**
 * Where a next-edit request went and the response headers that are safe to keep in diagnostics.
 */
data class NextEditNetworkDetails(
  val host: String,
  val path: String,
  val responseHeaders: Map<String, List<String>> = emptyMap(),
)
