/*
 * Gathers the Flyway plugin's shared helpers. The support checks and config lookups ask every
 * registered FlywayInfoProviderEP and join the providers' answers into one list. The location
 * helpers split a comma-separated Flyway locations string into entries. Classpath entries are
 * handed to the optional FlywayJavaService project service, and filesystem entries are resolved
 * through the VFS. The remaining helpers turn a Flyway properties file into FlywayProjectConfigs
 * with default values, wrap messages into short lines, and strip parameters from JDBC URLs.
 */
package com.intellij.flyway.core.util

import com.intellij.flyway.core.FlywayIcons
import com.intellij.flyway.core.FlywayProjectConfigs
import com.intellij.icons.AllIcons
import com.intellij.lang.properties.psi.PropertiesFile
import com.intellij.openapi.components.serviceOrNull
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.PsiManager
import com.intellij.ui.LayeredIcon
import javax.swing.Icon

object FlywayHelper {
  val successIcon: Icon =
    @Suppress("UnstableApiUsage") LayeredIcon.layeredIcon(arrayOf(FlywayIcons.Flyway, AllIcons.Nodes.DoneMark))!!
  val errorIcon: Icon =
    @Suppress("UnstableApiUsage") LayeredIcon.layeredIcon(arrayOf(FlywayIcons.Flyway, AllIcons.Nodes.ErrorMark))!!

  const val FLYWAY_CONF_FILE_NAME = "flyway.conf"

  /**
   * The project's force flag returns true without asking any provider, unless allowForce is false.
   * Otherwise the result is true as soon as one provider reports support.
   */
  fun isFlywaySupported(project: Project, allowForce: Boolean = true): Boolean {
    if (allowForce && FlywayConfig.getInstance(project).state.useFlywayForce) {
      return true
    }

    return FlywayInfoProviderEP.all().any { flywayInfoProvider -> flywayInfoProvider.isFlywaySupported(project) }
  }

  /**
   * Results from all providers are joined in extension order, and duplicates are kept.
   */
  fun getAssociatedDataSourceId(psiFile: PsiFileSystemItem): List<Pair<String, FlywayProjectConfigs?>> {
    return FlywayInfoProviderEP.all().flatMap { flywayInfoProvider -> flywayInfoProvider.getAssociatedDataSourceId(psiFile) }
  }

  fun getFlywayConfigsForDirectory(directory: PsiDirectory): List<FlywayProjectConfigs> {
    return FlywayInfoProviderEP.all().flatMap { flywayInfoProvider -> flywayInfoProvider.getFlywayConfigsForDirectory(directory) }
  }

  fun getFlywayConfigsForModule(module: Module): List<Pair<String?, FlywayProjectConfigs>> {
    return FlywayInfoProviderEP.all().flatMap { flywayInfoProvider -> flywayInfoProvider.getFlywayConfigsForModule(module) }
  }


  fun getFlywayConfigsForDataSource(project: Project, dataSourceId: String): List<FlywayProjectConfigs> {
    return FlywayInfoProviderEP.all().flatMap { flywayInfoProvider -> flywayInfoProvider.getFlywayConfigsForDataSource(project, dataSourceId) }
  }

  /**
   * Each entry is trimmed, and blank entries are skipped. An entry splits at its first colon, so
   * "filesystem:sql, db/migration" gives filesystem "sql" and classpath "db/migration". An unknown
   * prefix yields nothing.
   */
  fun findAllDirectoriesByLocations(project: Project, locations: String): List<PsiDirectory> {

    return locations.split(',')
      .flatMap { location ->

        val (prefix, path) = location.trim().let { loc ->
          if (loc.isEmpty()) {
            return@flatMap emptyList()
          }

          // a location without a prefix is treated as a classpath location
          if (loc.contains(':')) {
            loc.substringBefore(':') to loc.substringAfter(':')
          }
          else {
            "classpath" to loc
          }
        }

        when (prefix) {
          "classpath" -> {
            val flywayJavaService = project.serviceOrNull<FlywayJavaService>()
            // Without a registered FlywayJavaService, classpath locations resolve to no
            // directories.
            flywayJavaService?.getClasspathDirectories(path) ?: emptyList()
          }

          "filesystem" -> {
            // The path is tried first as an absolute path, then as a path relative to the guessed
            // project directory.
            val virtualFile =
              VirtualFileManager.getInstance().findFileByUrl(VfsUtilCore.pathToUrl(path)) ?:
              ProjectUtil.guessProjectDir(project)?.findFileByRelativePath(path)

            if (virtualFile == null) {
              return@flatMap emptyList()
            }
            // A file that exists but is not a directory yields nothing.
            val directory = PsiManager.getInstance(project).findDirectory(virtualFile) ?: return@flatMap emptyList()
            listOf(directory)
          }

          else -> emptyList()
        }
      }
  }

  /**
   * True if any entry covers psiDirectory. Entries are parsed as in findAllDirectoriesByLocations,
   * except that blank entries are not skipped.
   */
  fun isDirectoryInLocations(psiDirectory: PsiDirectory, locations: String): Boolean {
    val project = psiDirectory.project

    return locations.split(',')
      .map { it.trim() }.any { location ->

        val (prefix, path) = location.let { loc ->
            if (loc.contains(':')) {
              loc.substringBefore(':') to loc.substringAfter(':')
            }
            else {
              "classpath" to loc
            }
          }

        when (prefix) {
          "classpath" -> {
            val flywayJavaService = project.serviceOrNull<FlywayJavaService>()
            flywayJavaService?.isDirectoryInClasspath(path, psiDirectory) == true
          }

          "filesystem" -> {
            val virtualFile =
              VirtualFileManager.getInstance().findFileByUrl(VfsUtilCore.pathToUrl(path)) ?: ProjectUtil.guessProjectDir(project)?.findFileByRelativePath(path)

            // With strict set to false, the location directory itself matches as well as any
            // directory below it.
            virtualFile != null && PsiManager.getInstance(project).findDirectory(virtualFile)?.let { VfsUtilCore.isAncestor(it.virtualFile, psiDirectory.virtualFile, false) } == true
          }

          else -> false
        }
      }
  }

  /**
   * Wraps greedily and never breaks a word, so a word longer than maxLineLength stays alone on its
   * own line. For example, "Migration applied successfully to database" at 35 becomes "Migration
   * applied successfully to" (33 chars) and "database", because adding " database" would reach 42.
   */
  fun splitMessageToLines(message: String, maxLineLength: Int = 35): String {
    val words = message.split(Regex("\\s+"))

    val formatted = buildString {
      var currentLineLength = 0
      for (word in words) {
        // The first word is appended while the buffer is still empty. A leading empty word from
        // leading whitespace leaves it empty, so the next word is also treated as first.
        if (isEmpty()) {
          append(word)
          currentLineLength = word.length
        }
        else {
          // No separating space is counted while the current line holds nothing yet.
          val space = if (currentLineLength == 0) 0 else 1
          if (currentLineLength + word.length + space <= maxLineLength) {
            if (currentLineLength > 0) {
              append(' ')
            }
            append(word)
            currentLineLength += space + word.length
          }
          else {
            appendLine()
            append(word)
            currentLineLength = word.length
          }
        }
      }
    }

    return formatted
  }

  /**
   * Missing keys fall back to Flyway-style defaults. Booleans parse strictly, so any value other
   * than exactly "true" or "false" keeps its default.
   */
  fun readFlywayConfig(module: Module?, file: PropertiesFile): FlywayProjectConfigs {
    val namesMap = file.namesMap

    val flywayEnabled = namesMap["flyway.enabled"]?.toBooleanStrictOrNull() ?: true
    val moduleName = module?.name
    val url = namesMap["flyway.url"]
    val locations = namesMap["flyway.locations"] ?: "classpath:db/migration"
    val table = namesMap["flyway.table"] ?: "flyway_schema_history"
    val defaultSchema = namesMap["flyway.defaultSchema"]
    val schemas = namesMap["flyway.schemas"]
    val sqlMigrationPrefix = namesMap["flyway.sqlMigrationPrefix"] ?: "V"
    val sqlMigrationSeparator = namesMap["flyway.sqlMigrationSeparator"] ?: "__"
    val baselineOnMigrate = namesMap["flyway.baselineOnMigrate"]?.toBooleanStrictOrNull() ?: false

    return FlywayProjectConfigs(
      moduleName = moduleName,
      dataSourceName = null,
      migrateEnabled = flywayEnabled,
      undoEnabled = flywayEnabled,
      url = url,
      locations = locations,
      table = table,
      defaultSchema = defaultSchema,
      schemas = schemas,
      sqlMigrationPrefix = sqlMigrationPrefix,
      sqlMigrationSeparator = sqlMigrationSeparator,
      baselineOnMigrate = baselineOnMigrate
    )
  }

  internal fun withoutParameters(url: String): String {
    return url.substringBefore('?').substringBefore(';')
  }

}
