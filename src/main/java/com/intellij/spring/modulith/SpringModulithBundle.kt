/*
 * Formats Spring Modulith texts with MessageFormat, asking ResourceBundle for the bundle on every
 * call.
 */
package com.intellij.spring.modulith

import java.text.MessageFormat
import java.util.ResourceBundle

object SpringModulithBundle {
  private const val BUNDLE = "messages.SpringModulithBundle"

  @JvmStatic
  fun message(key: String, vararg params: Any): String =
    MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), *params)
}
