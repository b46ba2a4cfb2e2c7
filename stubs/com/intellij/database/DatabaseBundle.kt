// Stand-in for the database plug-in's message bundle: the keys the introspector uses, in English.
package com.intellij.database

import java.text.MessageFormat

object DatabaseBundle {
  private val messages = mapOf(
    "introspection.report.schema.L2" to "Retrieving details of schema {0}",
    "introspection.report.schema.L3" to "Retrieving sources of schema {0}",
    "introspection.report.status.finishingTheSchema" to "Finishing the schema",
  )

  fun message(key: String, vararg params: Any?): String =
    MessageFormat.format(messages[key] ?: throw IllegalArgumentException("No message $key"), *params)
}
