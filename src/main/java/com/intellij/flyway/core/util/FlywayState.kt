/*
 * Holds Flyway settings whose mutable properties are serialized as XML attributes. The naming
 * fields are nullable, so the NN getters fall back to the same defaults the fields start with.
 */
package com.intellij.flyway.core.util

import com.intellij.util.xmlb.annotations.Attribute

class FlywayState {
  @Attribute("flywayMigrationPrefix")
  var flywayMigrationPrefix: String? = DEFAULT_MIGRATION_PREFIX

  @Attribute("flywayVersionPattern")
  var flywayVersionPattern: String? = "#increment(1, 1, \"0\")"

  @Attribute("flywayMigrationSeparator")
  var flywayMigrationSeparator: String? = DEFAULT_MIGRATION_SEPARATOR

  @Attribute("flywayMigrationDescription")
  var flywayMigrationDescription: String? = null

  /**
   * Returns a non-null prefix. A cleared prefix reads as "V" again.
   */
  val flywayMigrationPrefixNN: String
    get() = flywayMigrationPrefix ?: DEFAULT_MIGRATION_PREFIX

  val flywayMigrationSeparatorNN: String
    get() = flywayMigrationSeparator ?: DEFAULT_MIGRATION_SEPARATOR

  /**
   * Read through project config by FlywayHelper.isFlywaySupported, where true reports Flyway as
   * supported without asking any provider.
   */
  @Attribute("useFlywayForce")
  var useFlywayForce: Boolean = false

  companion object {
    private const val DEFAULT_MIGRATION_PREFIX = "V"
    private const val DEFAULT_MIGRATION_SEPARATOR = "__"
  }
}
