/*
 * Formats a message from the KtorStarterBundle resources, looked up by key, with the given
 * parameters.
 */
package com.intellij.ktor

import java.text.MessageFormat
import java.util.ResourceBundle

object KtorStarterBundle {
  private const val BUNDLE = "messages.KtorStarterBundle"

  fun message(key: String, vararg params: Any?): String =
    MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), *params)
}
