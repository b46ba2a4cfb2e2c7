package com.intellij.jpa.jpb.model.help

/** The help topics of the JPA tools' pages and dialogs. */
object JpaHelpConstants {
  private const val PREFIX = "jpa.buddy."

  object PluginDoc {
    const val sqlCallbacks = PREFIX + "flyway-sql-callbacks"
    const val flywaySettings = PREFIX + "flyway-settings"
    const val generalDifferentialScriptsGenerationFlow = PREFIX + "differential-scripts-generation-flow"
    const val previewWindowActions = PREFIX + "preview-window-actions"
    const val hibernateTypesAndJpaConverters = PREFIX + "hibernate-types-and-jpa-converters"
  }

  object Flyway {
    const val javaBasedMigrations = PREFIX + "flyway-java-migrations"
  }
}

/** The topic without the help prefix: the page's address under the documentation. */
fun String.helpUrlWithoutPrefix(): String = removePrefix("jpa.buddy.")
