/*
 * Checks how flyway.conf in a project folder becomes Flyway configs, and how those configs are
 * matched to folders and data sources. Each test writes its own conf and folders into a temporary
 * directory before opening the project, with plug-ins loaded first and the application cleared
 * afterwards. Configs come from the project's single module. Their locations resolve to folders,
 * which are then tested for membership, and data sources are matched against the config's URL.
 */
package com.intellij.flyway.core.util

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.psi.DbPsiFacade
import com.intellij.host.HostProject
import com.intellij.host.Launcher
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** Config discovery from flyway.conf files of a project folder. */
class FlywayConfInfoProviderTest {
  @TempDir
  lateinit var dir: Path

  @BeforeEach
  fun setUp() {
    Launcher.loadPlugins()
  }

  @AfterEach
  fun tearDown() {
    ApplicationManager.setApplication(null)
  }

  /**
   * Writes conf as flyway.conf at the folder root and creates the given folders before the project
   * opens, so the project sees them.
   */
  private fun project(conf: String, vararg folders: String): HostProject {
    Files.writeString(dir.resolve("flyway.conf"), conf)
    folders.forEach { Files.createDirectories(dir.resolve(it)) }
    return HostProject(dir.toString())
  }

  private fun directory(project: HostProject, path: String) = PsiManager.getInstance(project).findDirectory(VirtualFile(dir.resolve(path)))!!

  @Test
  fun `flyway conf gives the url, the locations and Flyway's defaults`() {
    // Two comma-separated locations, and an enabled value that is neither true nor false.
    val project = project("flyway.url=jdbc:postgresql://127.0.0.1:5432/shop?ssl=false\nflyway.locations=filesystem:db/migration, filesystem:db/more\nflyway.enabled=no\n",
                          "db/migration", "db/more")
    val config = FlywayHelper.getFlywayConfigsForModule(ModuleManager.getInstance(project).modules.single()).single().second
    assertEquals("jdbc:postgresql://127.0.0.1:5432/shop?ssl=false", config.url)
    // Locations resolve in the order they are listed, with the space after the comma ignored.
    assertEquals(listOf(directory(project, "db/migration"), directory(project, "db/more")),
                 FlywayHelper.findAllDirectoriesByLocations(project, config.locations))
    // Keys absent from the conf fall back to Flyway's defaults for the history table and the
    // migration prefix.
    assertEquals("flyway_schema_history", config.table)
    assertEquals("V", config.sqlMigrationPrefix)
    // only "true" or "false" count: anything else leaves Flyway enabled
    assertTrue(config.isEnabled)
    // A folder below a location also gets its config, while the parent db, above both locations,
    // gets none.
    assertEquals(listOf(config), FlywayHelper.getFlywayConfigsForDirectory(directory(project, "db/more/sub".also { Files.createDirectories(dir.resolve(it)) })))
    assertEquals(emptyList<Any>(), FlywayHelper.getFlywayConfigsForDirectory(directory(project, "db")))
  }

  @Test
  fun `a location without a prefix is a classpath location of a source folder`() {
    val project = project("flyway.url=jdbc:postgresql://127.0.0.1:5432/shop\n", "src/main/resources/db/migration", "db/migration")
    val config = FlywayHelper.getFlywayConfigsForModule(ModuleManager.getInstance(project).modules.single()).single().second
    // With no locations key, the default classpath:db/migration is used.
    assertEquals("classpath:db/migration", config.locations)
    // A location without a prefix matches only the folder under src/main/resources, not the
    // top-level db/migration with the same relative path.
    assertEquals(listOf(directory(project, "src/main/resources/db/migration")), FlywayHelper.findAllDirectoriesByLocations(project, "db/migration"))
    assertTrue(FlywayHelper.isDirectoryInLocations(directory(project, "src/main/resources/db/migration"), config.locations))
    assertFalse(FlywayHelper.isDirectoryInLocations(directory(project, "db/migration"), config.locations))
  }

  @Test
  fun `data sources match a config by url, with or without parameters`() {
    val project = project("flyway.url=jdbc:postgresql://127.0.0.1:5432/shop?ssl=false\nflyway.locations=filesystem:db/migration\n", "db/migration")
    val facade = DbPsiFacade.getInstance(project)
    // Three data sources: one on another database, one on the config's URL without its query, and
    // one on the exact URL.
    val other = facade.addDataSource(LocalDataSource("other", "jdbc:postgresql://127.0.0.1:5432/other", "u"))
    val withoutParameters = facade.addDataSource(LocalDataSource("shop", "jdbc:postgresql://127.0.0.1:5432/shop", "u"))
    val exact = facade.addDataSource(LocalDataSource("shop ssl", "jdbc:postgresql://127.0.0.1:5432/shop?ssl=false", "u"))

    // the folder's data source has the config's URL exactly
    assertEquals(listOf(exact.uniqueId), FlywayHelper.getAssociatedDataSourceId(directory(project, "db/migration")).map { it.first })
    // a data source's configs are those of its URL without parameters
    assertEquals(1, FlywayHelper.getFlywayConfigsForDataSource(project, withoutParameters.uniqueId).size)
    assertEquals(0, FlywayHelper.getFlywayConfigsForDataSource(project, other.uniqueId).size)
    // An id with no data source gives no configs instead of failing.
    assertEquals(0, FlywayHelper.getFlywayConfigsForDataSource(project, "no such id").size)
  }
}
