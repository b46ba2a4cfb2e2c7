package com.intellij.flyway.core

/**
 * One Flyway configuration: where the migrations lie (locations), which database they go to (url),
 * and how versioned migration files are named (prefix, version, separator, description).
 */
data class FlywayProjectConfigs(
  val moduleName: String?,
  val dataSourceName: String?,
  val migrateEnabled: Boolean,
  val undoEnabled: Boolean,
  val url: String?,
  val locations: String,
  val table: String,
  val defaultSchema: String?,
  val schemas: String?,
  val sqlMigrationPrefix: String,
  val sqlMigrationSeparator: String,
  val baselineOnMigrate: Boolean?,
  val profile: String? = null,
) {
  /** The schema Flyway works in when no list of schemas is given. */
  val schema: String?
    get() = defaultSchema

  /** Migrate is on: the config takes part in runs. */
  val isEnabled: Boolean
    get() = migrateEnabled

  /** Migrate or undo is on: the config's history is worth showing. */
  val isActive: Boolean
    get() = migrateEnabled || undoEnabled

  /**
   * The version of a versioned migration file name: "V2_1__add.sql" gives 2.1. Names with another
   * prefix, no version or no separator give null. With [withDescription] the name must also hold a
   * description after the separator.
   */
  fun getScriptNumber(fileName: String, withDescription: Boolean = false): ScriptVersion? {
    if (!fileName.startsWith(sqlMigrationPrefix)) return null
    val rest = fileName.removePrefix(sqlMigrationPrefix)
    val separatorIndex = rest.indexOf(sqlMigrationSeparator)
    if (separatorIndex <= 0) return null
    val description = rest.substring(separatorIndex + sqlMigrationSeparator.length).substringBeforeLast('.')
    if (withDescription && description.isBlank()) return null
    val parts = rest.substring(0, separatorIndex).split('.', '_')
    if (parts.any { it.isEmpty() || !it.all(Char::isDigit) }) return null
    return ScriptVersion(parts.map { it.toBigInteger() })
  }

  /** A migration version, compared part by part: 1.10 comes after 1.9, and 1 equals 1.0. */
  class ScriptVersion(val parts: List<java.math.BigInteger>) : Comparable<ScriptVersion> {
    override fun compareTo(other: ScriptVersion): Int {
      for (i in 0 until maxOf(parts.size, other.parts.size)) {
        val c = parts.getOrElse(i) { java.math.BigInteger.ZERO }.compareTo(other.parts.getOrElse(i) { java.math.BigInteger.ZERO })
        if (c != 0) return c
      }
      return 0
    }

    override fun equals(other: Any?): Boolean = other is ScriptVersion && compareTo(other) == 0
    override fun hashCode(): Int = parts.dropLastWhile { it.signum() == 0 }.hashCode()
    override fun toString(): String = parts.joinToString(".")
  }

  companion object {
    /** Flyway's own defaults: classpath:db/migration, "V" and "__", table flyway_schema_history. */
    @JvmField
    val DEFAULT_CONFIG: FlywayProjectConfigs = getDefaultConfig(null)

    @JvmStatic
    fun getDefaultConfig(moduleName: String?): FlywayProjectConfigs = FlywayProjectConfigs(
      moduleName = moduleName,
      dataSourceName = null,
      migrateEnabled = true,
      undoEnabled = true,
      url = null,
      locations = "classpath:db/migration",
      table = "flyway_schema_history",
      defaultSchema = null,
      schemas = null,
      sqlMigrationPrefix = "V",
      sqlMigrationSeparator = "__",
      baselineOnMigrate = false,
    )
  }
}
