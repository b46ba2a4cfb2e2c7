// Stand-in for the Liquibase plug-in's texts (messages/LiquibaseResourceBundle.properties holds the keys called).
package com.intellij.liquibase.core.msg

import java.text.MessageFormat
import java.util.ResourceBundle

/**
 * Fills MessageFormat placeholders in texts from the root-locale bundle; a missing key throws.
 */
object LiquibaseResourceBundle {
  private val bundle: ResourceBundle by lazy { ResourceBundle.getBundle("messages.LiquibaseResourceBundle", java.util.Locale.ROOT, LiquibaseResourceBundle::class.java.classLoader) }

  @JvmStatic
  fun message(key: String, vararg params: Any?): String = MessageFormat.format(bundle.getString(key), *params)

  @JvmStatic
  fun messageWithColon(key: String, vararg params: Any?): String = message(key, *params) + ":"
}
