/*
 * Formats GitHub feature texts with MessageFormat, asking ResourceBundle for the bundle on every
 * call.
 */
package com.intellij.vcs.github.ultimate.features.i18n

import java.text.MessageFormat
import java.util.ResourceBundle

object GithubUltimateBundle {
  private const val BUNDLE = "messages.GithubUltimateBundle"

  fun message(key: String, vararg params: Any?): String =
    MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), *params)
}
