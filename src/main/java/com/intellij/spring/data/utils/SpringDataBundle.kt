/*
 * Formats Spring Data support texts from a resource bundle that is loaded once, on first use.
 */
package com.intellij.spring.data.utils

import org.jetbrains.annotations.PropertyKey
import java.text.MessageFormat
import java.util.ResourceBundle

private const val BUNDLE = "messages.SpringDataBundle"

/** The texts of Spring Data support (messages/SpringDataBundle.properties). */
object SpringDataBundle {
  /**
   * Loaded with the root locale through this object's class loader.
   */
  private val bundle: ResourceBundle by lazy { ResourceBundle.getBundle(BUNDLE, java.util.Locale.ROOT, SpringDataBundle::class.java.classLoader) }

  /**
   * A key that is missing from the bundle makes getString throw MissingResourceException.
   */
  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any?): String =
    MessageFormat.format(bundle.getString(key), *params)
}
