/*
 * Formats a localized message by filling the key's pattern from the messages.SpringBootApiBundle
 * resource bundle with params, using MessageFormat.
 */
package com.intellij.spring.boot

import java.text.MessageFormat
import java.util.ResourceBundle

object SpringBootApiBundle {
  private const val BUNDLE = "messages.SpringBootApiBundle"

  @JvmStatic
  fun message(key: String, vararg params: Any): String =
    MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), *params)
}
