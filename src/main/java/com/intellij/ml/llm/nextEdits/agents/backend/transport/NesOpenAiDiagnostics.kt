package com.intellij.ml.llm.nextEdits.agents.backend.transport

import java.util.Locale

internal object NesOpenAiDiagnostics {
  private val SECRET_HEADER_PARTS = listOf("authorization", "authenticate", "cookie", "token", "api-key", "jwt")

  /**
   * The response headers without those that may carry credentials, so they can be kept in
   * diagnostics.
   */
  fun safeResponseHeaders(headers: Map<String, List<String>>): Map<String, List<String>> =
    headers.filterKeys { name ->
      val lower = name.lowercase(Locale.ROOT)
      SECRET_HEADER_PARTS.none { it in lower }
    }
}
