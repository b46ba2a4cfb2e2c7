/*
 * Unchecked exception whose message and cause both default to null.
 */
package com.intellij.dfa.analysis.rml

open class DfaInternalException(override val message: String? = null, override val cause: Throwable? = null) : RuntimeException() {
  constructor(message: String) : this(message, null)

  /**
   * Arguments ("P", "x") yield message "x at P", with a null cause.
   */
  constructor(providerName: String, message: String) : this("$message at $providerName", null)
}
