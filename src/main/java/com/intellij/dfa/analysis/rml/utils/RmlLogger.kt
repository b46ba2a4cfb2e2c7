/*
 * Shared package logger; its backend is resolved on the first message.
 */
package com.intellij.dfa.analysis.rml.utils

internal class RmlLogger {
  companion object {
    val LOG: RmlLog = LazyInitLogger(RmlLogger::class.java.name)
  }
}
