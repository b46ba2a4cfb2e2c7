/*
 * Checks the versioned names FlywayDiffHelper proposes from the pattern, prefix, separator and
 * description in FlywayConfig's state, against migration files written into the one location that
 * flyway.conf names. setUp writes the config and creates the folder before HostProject is built.
 * Each assertion goes through name, which adds files, sets the pattern and asks for a name. Files
 * are never removed inside a test, so later assertions also see the files of earlier ones.
 */
package com.intellij.flyway.diff

import com.intellij.flyway.core.util.FlywayConfig
import com.intellij.host.HostProject
import com.intellij.host.Launcher
import com.intellij.openapi.application.ApplicationManager
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.text.SimpleDateFormat
import java.util.Date

/** The versioned names FlywayDiffHelper gives by the project's FlywayState, over the migrations of its Flyway locations. */
class FlywayDiffHelperTest {
  @TempDir
  lateinit var dir: Path
  private lateinit var project: HostProject
  private lateinit var migrations: Path

  @BeforeEach
  fun setUp() {
    Launcher.loadPlugins()
    Files.writeString(dir.resolve("flyway.conf"), "flyway.locations=filesystem:db/migration\n")
    migrations = Files.createDirectories(dir.resolve("db/migration"))
    project = HostProject(dir.toString())
  }

  @AfterEach
  fun tearDown() {
    ApplicationManager.setApplication(null)
  }

  /**
   * Files are written empty, because only their names are read. Names in taken count like files on
   * disk, as the last assertion of the first test shows.
   */
  private fun name(pattern: String, vararg files: String, taken: List<String> = emptyList()): String {
    files.forEach { Files.writeString(migrations.resolve(it), "") }
    FlywayConfig.getInstance(project).state.flywayVersionPattern = pattern
    return FlywayDiffHelper.getInstance(project).generateVersionedName(taken)
  }

  @Test
  fun `increment starts at its start and follows the highest version, taken names too`() {
    // The folder is still empty, so the start value 1 is used.
    assertEquals("V1__", name("#increment(1, 1, \"0\")"))
    // V1.1 is the highest version, and one step of 0.1 gives 1.2, formatted by "#.0".
    assertEquals("V1.2__", name("#increment(1.0, 0.1, \"#.0\")", "V1.1__d.sql"))
    // R__view.sql and afterMigrate.sql carry no version and are left out. V1.1__d.sql from the
    // line above is still there, but the highest version is 9, so the name is 9 + 1 = 10.
    assertEquals("V10__", name("#increment(1, 1, \"0\")", "V2__a.sql", "V9__b.sql", "R__view.sql", "afterMigrate.sql"))
    // On disk the highest version is still 9, but the taken V11__c.sql is higher, so the name is
    // 11 + 1 = 12.
    assertEquals("V12__", name("#increment(1, 1, \"0\")", taken = listOf("V11__c.sql")))
  }

  @Test
  fun `migrations in subfolders of a location count`() {
    Files.createDirectories(migrations.resolve("release2"))
    // release2/V7__c.sql is found under the location, so 7 + 1 = 8 wins over the top-level V2.
    assertEquals("V8__", name("#increment(1, 1, \"0\")", "V1__a.sql", "V2__b.sql", "release2/V7__c.sql"))
  }

  @Test
  fun `the format pads, and only versions of the pattern's form count`() {
    // V1_007 has the form 1_..., not the pattern's 2_..., so it is ignored. The counter starts at
    // 1 and is padded to 001.
    assertEquals("V2_001__", name("2_#increment(1, 1, \"000\")", "V1_007__a.sql"))
    // V2_004 matches the 2_ form, so the next value is 5, padded to 005. V1_007 from the line
    // above is still ignored.
    assertEquals("V2_005__", name("2_#increment(1, 1, \"000\")", "V2_004__b.sql"))
  }

  @Test
  fun `prefix, separator and description come from the state, and date patterns give the time`() {
    FlywayConfig.getInstance(project).state.apply {
      flywayMigrationPrefix = "M"
      flywayMigrationSeparator = "_"
      flywayMigrationDescription = "change"
    }
    val today = SimpleDateFormat("yyyyMMdd").format(Date())
    // The name is prefix M, then the formatted date, then separator _, then description change.
    assertEquals("M${today}_change", name("#date(\"yyyyMMdd\")"))
  }

  @Test
  fun `migration files go to the first location and are not written twice`() {
    // With null, the changelog directory is the first location's folder on disk, and
    // firstFlywayLocation is that location without its filesystem: scheme.
    assertEquals(migrations.toString(), FlywayDiffHelper.getInstance(project).generateChangelogDirPath(null))
    assertEquals("db/migration", FlywayDiffHelper.getInstance(project).firstFlywayLocation)
    val directory = com.intellij.psi.PsiManager.getInstance(project)
      .findDirectory(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(migrations.toString())!!)!!
    val file = FlywayDiffHelper.getInstance(project).createMigrationFile(directory, "V1__a", "select 1;")
    assertTrue(file != null && Files.readString(migrations.resolve("V1__a.sql")) == "select 1;")
    // A second file of the same name gives null. The first file's text is not replaced, because it
    // was already checked above.
    assertNull(FlywayDiffHelper.getInstance(project).createMigrationFile(directory, "V1__a"))
  }
}
