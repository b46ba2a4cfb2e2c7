package com.intellij.jpa.jpb.model.core.msg

import org.jetbrains.annotations.PropertyKey
import java.text.MessageFormat
import java.util.ResourceBundle

private const val BUNDLE = "messages.JpaModelBundle"

/** The texts of the JPA model (messages/JpaModelBundle.properties). */
object JpaModelBundle {
  private val bundle: ResourceBundle by lazy { ResourceBundle.getBundle(BUNDLE, java.util.Locale.ROOT, JpaModelBundle::class.java.classLoader) }

  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any?): String =
    MessageFormat.format(bundle.getString(key), *params)

  /** The message as a label: followed by a colon. */
  @JvmStatic
  fun messageWithColon(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any?): String =
    message(key, *params) + ":"
}
