package com.intellij.ml.llm.nextEdits.backend.diagnostics

import com.intellij.ml.diagnostics.DiagnosticsLogger
import com.intellij.openapi.diagnostic.Logger

/**
 * The next-edit backend's logger: messages go to the given logger, marked as next-edit diagnostics.
 */
class BackendNextEditDiagnosticsLogger(private val logger: Logger) : DiagnosticsLogger {
  override val isDebugEnabled: Boolean
    get() = logger.isDebugEnabled

  override fun debug(message: String) {
    logger.debug("[NES] $message")
  }

  fun error(message: String, t: Throwable) {
    logger.error("[NES] $message", t)
  }
}
