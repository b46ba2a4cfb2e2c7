package com.intellij.flyway.diff

import com.intellij.flyway.core.util.FlywayConfig
import com.intellij.flyway.core.util.FlywayHelper
import com.intellij.jpa.jpb.model.core.es.ExternalSystemInfo
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.modules
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Names and places of new Flyway migrations: the versioned name by the project's FlywayState
 * (prefix, version pattern, separator, description), and the directory of the Flyway locations.
 */
@Service(Service.Level.PROJECT)
class FlywayDiffHelper(private val project: Project) {
  companion object {
    @JvmStatic
    fun getInstance(project: Project): FlywayDiffHelper = project.service()

    private const val DEFAULT_LOCATION = "db/migration"
    private val INCREMENT = Regex("""#increment\(\s*([0-9.]+)\s*,\s*([0-9.]+)\s*,\s*"([^"]*)"\s*\)""")
    private val DATE = Regex("""#date\(\s*"([^"]*)"\s*\)""")
    private val SEM_VER = Regex("""\$\{semVer\.get(Major|Minor|Patch)\(\)}""")
  }

  /** The Flyway configs of all modules, in module order. */
  private fun configs() = project.modules.flatMap { FlywayHelper.getFlywayConfigsForModule(it) }.map { it.second }

  private fun locationDirectories(): List<PsiDirectory> =
    configs().flatMap { FlywayHelper.findAllDirectoriesByLocations(project, it.locations) }.distinctBy { it.virtualFile.path }

  /** The names of the files of a location directory and of its subdirectories: Flyway reads both. */
  private fun migrationNames(directory: PsiDirectory): List<String> =
    directory.files.map { it.name } + directory.subdirectories.flatMap { migrationNames(it) }

  /** The path of the first configured location without its `classpath:`/`filesystem:` prefix; `db/migration` by default. */
  val firstFlywayLocation: String
    get() = configs().firstNotNullOfOrNull { config ->
      config.locations.split(',').map { it.trim() }.firstOrNull { it.isNotEmpty() }?.let { if (it.contains(':')) it.substringAfter(':') else it }
    }?.trim('/') ?: DEFAULT_LOCATION

  /**
   * Where a new migration goes: the directory the event is on when it is one of the Flyway
   * locations, else the first location found, else the first location under the project's resources.
   */
  fun generateChangelogDirPath(e: AnActionEvent?): String {
    val selected = e?.getData(LangDataKeys.IDE_VIEW)?.directories?.singleOrNull() ?: e?.getData(CommonDataKeys.PSI_ELEMENT) as? PsiDirectory
    val configs = configs()
    if (selected != null && configs.any { FlywayHelper.isDirectoryInLocations(selected, it.locations) }) {
      return selected.virtualFile.path
    }
    locationDirectories().firstOrNull()?.let { return it.virtualFile.path }
    return "${project.basePath}/src/main/resources/$firstFlywayLocation"
  }

  /** Creates `name.sql` with the content in the directory; null when such a file is there already. */
  @JvmOverloads
  fun createMigrationFile(directory: PsiDirectory, name: String, content: String = ""): PsiFile? {
    val fileName = "$name.sql"
    if (directory.findFile(fileName) != null) return null
    return directory.createFile(fileName, content)
  }

  /**
   * The next versioned migration name: prefix, version, separator and description. The version
   * pattern's `#increment(start, step, "format")` gives the step after the highest version of the
   * same form among the migrations of the locations and the names already taken (start when there
   * is none), `#date("format")` the current time, `${semVer.getMajor()}` (Minor, Patch) the parts of
   * the module's build version.
   */
  fun generateVersionedName(takenNames: List<String>): String {
    val state = FlywayConfig.getInstance(project).state
    val prefix = state.flywayMigrationPrefixNN
    val separator = state.flywayMigrationSeparatorNN
    val versions = (locationDirectories().flatMap { migrationNames(it) } + takenNames)
      .filter { it.startsWith(prefix) && it.contains(separator) }
      .map { it.substring(prefix.length).substringBefore(separator) }

    val pattern = expandSemVer(state.flywayVersionPattern ?: "#increment(1, 1, \"0\")")
      .replace(DATE) { SimpleDateFormat(it.groupValues[1]).format(Date()) }
    val increment = INCREMENT.find(pattern)
    val version = if (increment == null) pattern else {
      val before = pattern.substring(0, increment.range.first)
      val after = pattern.substring(increment.range.last + 1)
      val (start, step, format) = increment.destructured
      val highest = versions.filter { it.startsWith(before) && it.endsWith(after) && it.length > before.length + after.length }
        .mapNotNull { it.substring(before.length, it.length - after.length).toBigDecimalOrNull() }
        .maxOrNull()
      val next = highest?.add(BigDecimal(step)) ?: BigDecimal(start)
      before + DecimalFormat(format).format(next) + after
    }
    return prefix + version + separator + (state.flywayMigrationDescription ?: "")
  }

  private fun expandSemVer(pattern: String): String {
    if (!SEM_VER.containsMatchIn(pattern)) return pattern
    val parts = project.modules.firstNotNullOfOrNull { ExternalSystemInfo.getVersion(it) }
      ?.split('.', '-')?.map { it.toIntOrNull() ?: 0 } ?: emptyList()
    return pattern.replace(SEM_VER) {
      val index = when (it.groupValues[1]) { "Major" -> 0; "Minor" -> 1; else -> 2 }
      (parts.getOrNull(index) ?: 0).toString()
    }
  }
}
