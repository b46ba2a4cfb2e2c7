// Stand-in for the AI plug-in's diagnostics logging: a logger with a lazily built debug message.
@file:JvmName("DiagnosticsLoggerKt")
package com.intellij.ml.diagnostics

interface DiagnosticsLogger {
  val isDebugEnabled: Boolean

  fun debug(message: String)
}

inline fun DiagnosticsLogger.debug(message: () -> String) {
  if (isDebugEnabled) debug(message())
}
