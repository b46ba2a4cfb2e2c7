package com.intellij.dfa.analysis.rml.utils

/**
 * Log of the engine; the implementation comes from the host (application service, else
 * ServiceLoader) and gets its name through init before the first message.
 */
interface RmlLog {
  fun init(name: String)
  fun trace(message: String)
  fun warn(message: String)
  fun error(message: String)
}
