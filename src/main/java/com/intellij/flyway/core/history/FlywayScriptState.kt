package com.intellij.flyway.core.history

/** How a migration script fared, by its row in the schema history table. */
enum class FlywayScriptState {
  SUCCESS,
  ERROR
}
