/*
 * Tests FlywayRunConfigurationProducer and FlywayRunConfiguration.checkConfiguration. setUp writes
 * a flyway.conf whose locations name db/migration, with schemas and baselineOnMigrate set, plus a
 * db/other folder that the conf does not name. The first test makes a configuration from the
 * db/migration folder and checks that its options come from the conf and from the matching data
 * source. The second test checks the errors checkConfiguration raises for missing or duplicate
 * directories and an unknown data source, and that clone keeps the options.
 */
package com.intellij.flyway.orm.run

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.psi.DbPsiFacade
import com.intellij.execution.actions.ConfigurationContext
import com.intellij.execution.configurations.RuntimeConfigurationError
import com.intellij.flyway.orm.run.FlywayConfigurationOptions.FlywayDirectory
import com.intellij.host.HostProject
import com.intellij.host.Launcher
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** "Flyway Migrate" configurations made from a migration folder, and the checks before they run. */
class FlywayRunConfigurationTest {
  @TempDir
  lateinit var dir: Path
  private lateinit var project: HostProject

  @BeforeEach
  fun setUp() {
    Launcher.loadPlugins()
    Files.writeString(dir.resolve("flyway.conf"), "flyway.url=jdbc:postgresql://127.0.0.1:5432/shop\nflyway.locations=filesystem:db/migration\nflyway.schemas=shop\nflyway.baselineOnMigrate=true\n")
    Files.createDirectories(dir.resolve("db/migration"))
    // db/other lies outside flyway.locations and gives the negative cases for the producer.
    Files.createDirectories(dir.resolve("db/other"))
    project = HostProject(dir.toString())
  }

  @AfterEach
  fun tearDown() {
    ApplicationManager.setApplication(null)
  }

  /**
   * The context is the PSI directory at the given path under the project, as if that folder were
   * chosen in the project view.
   */
  private fun context(path: String) = ConfigurationContext(project, PsiManager.getInstance(project).findDirectory(VirtualFile(dir.resolve(path))))

  @Test
  fun `a migration folder with its data source makes a configuration that it is recognised by`() {
    // The data source's url equals flyway.url, which is how the configuration is expected to find
    // it.
    val dataSource = DbPsiFacade.getInstance(project).addDataSource(LocalDataSource("shop", "jdbc:postgresql://127.0.0.1:5432/shop", "u"))
    val producer = FlywayRunConfigurationProducer()
    // A folder that no Flyway location names gives no configuration.
    assertNull(producer.createConfigurationFromContext(context("db/other")))
    val configuration = producer.createConfigurationFromContext(context("db/migration"))!!.configuration as FlywayRunConfiguration
    val options = configuration.myOptions
    assertEquals("Flyway Migrate", configuration.name)
    assertEquals(dataSource.uniqueId, options.dataSourceId)
    // The directory carries the project name and the folder's absolute path.
    assertEquals(listOf(FlywayDirectory(project.name, dir.resolve("db/migration").toString())), options.directories)
    assertEquals("shop", options.schemas)
    assertTrue(options.baselineOnMigrate)
    assertTrue(producer.isConfigurationFromContext(configuration, context("db/migration")))
    assertFalse(producer.isConfigurationFromContext(configuration, context("db/other")))
    // Passes only if no RuntimeConfigurationError is thrown.
    configuration.checkConfiguration()
  }

  @Test
  fun `a configuration needs distinct directories and a data source of the project`() {
    val configuration = FlywayConfigurationType().configurationFactories.single().createTemplateConfiguration(project) as FlywayRunConfiguration
    // A template configuration starts without directories, which is the first thing the check
    // rejects.
    assertEquals("Directory is required", assertThrows(RuntimeConfigurationError::class.java) { configuration.checkConfiguration() }.message)
    configuration.myOptions.directories = listOf(FlywayDirectory(null, "db/migration"), FlywayDirectory(null, "db/migration"))
    // Two entries for the same path are rejected.
    assertThrows(RuntimeConfigurationError::class.java) { configuration.checkConfiguration() }
    configuration.myOptions.directories = listOf(FlywayDirectory(null, "db/migration"))
    // An id that no data source of the project has gives the connection error.
    configuration.myOptions.dataSourceId = "removed"
    assertEquals("DB connection is required", assertThrows(RuntimeConfigurationError::class.java) { configuration.checkConfiguration() }.message)

    // a copy has the same options
    assertEquals(configuration.myOptions, configuration.clone().myOptions)
  }
}
