package com.intellij.database.dialects.base.introspector

import com.intellij.database.introspection.IntrospectionMode
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModSchema
import java.util.Locale

object BaseIntrospectionFunctions {
  /**
   * "true", "yes", "on" and "1" (any case, trimmed) are true; anything else, null too, is false.
   */
  fun stringToBoolean(value: String?): Boolean =
    value?.trim()?.lowercase(Locale.ROOT) in setOf("true", "yes", "on", "1")

  /**
   * Resolves every reference held by the schema and the elements under it.
   */
  fun derefAll(schema: BasicModSchema) {
    fun walk(e: BasicElement) {
      for (ref in e.references) ref.deref()
      for (child in e.children) walk(child)
    }
    walk(schema)
  }

  /**
   * Binds the mode as the query parameter MODE (FULL, INCREMENT or FRAGMENT).
   */
  fun setupModeParameters(mode: IntrospectionMode, parameters: MutableMap<String, Any?>) {
    parameters["MODE"] = mode.name
  }
}
