/*
 * Tests the gutter marker that runs a Liquibase update from an application properties file, and
 * the run configuration one click on it creates. setUp loads the plugins and writes two change
 * logs, and tearDown clears the application after each test. project() makes a new host project
 * with two in-memory H2 data sources. markers() and click() write or read a file under
 * src/main/resources, collect its line markers, and either format them as text or invoke the
 * single marker's navigation handler. click() then lists every run configuration in the project
 * with its change log and data source.
 */
package com.intellij.spring.boot.liquibase

import com.intellij.codeInsight.daemon.GutterIconNavigationHandler
import com.intellij.codeInsight.daemon.LineMarkerInfo
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.psi.DbPsiFacade
import com.intellij.execution.RunManager
import com.intellij.host.FlywayJobs
import com.intellij.host.HostProject
import com.intellij.host.Launcher
import com.intellij.liquibase.orm.util.LiquibaseUpdateRunConfiguration
import com.intellij.openapi.application.ApplicationManager
import com.intellij.psi.PsiElement
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** The Liquibase update marker of application configuration files, as the host collects it from plugin.xml's providers. */
class SpringLiquibasePropertiesRunUpdateLinemarkerProviderTest {
  /**
   * JUnit gives each test a new temporary folder.
   */
  @TempDir
  lateinit var dir: Path
  /**
   * Computed on each access from the current folder.
   */
  private val resources: Path get() = dir.resolve("src/main/resources")

  @BeforeEach
  fun setUp() {
    // Runs before each test, since tearDown clears the application.
    Launcher.loadPlugins()
    Files.createDirectories(resources.resolve("db/changelog"))
    // Both change logs exist, so only names pointing elsewhere lead to a missing file.
    Files.writeString(resources.resolve("db/changelog/master.xml"), "<databaseChangeLog/>\n")
    Files.writeString(resources.resolve("db/changelog/dev.xml"), "<databaseChangeLog/>\n")
  }

  @AfterEach
  fun tearDown() {
    // Clears the global application so that state does not carry into the next test.
    ApplicationManager.setApplication(null)
  }

  private fun project(): HostProject = HostProject(dir.toString()).also {
    // The data source names and URLs match those the properties files use, which is how a file is
    // tied to a data source.
    DbPsiFacade.getInstance(it).addDataSource(LocalDataSource("shop", "jdbc:h2:mem:shop", "sa"))
    DbPsiFacade.getInstance(it).addDataSource(LocalDataSource("dev", "jdbc:h2:mem:dev", "sa"))
  }

  /**
   * The path is relative to the project folder.
   */
  private fun markers(project: HostProject, fileName: String): List<LineMarkerInfo<*>> =
    FlywayJobs.lineMarkers(FlywayJobs.findFile(project, "src/main/resources/$fileName"))

  private fun markers(fileName: String, text: String): List<String> {
    Files.writeString(resources.resolve(fileName), text)
    // Each marker is formatted as its element's text, a colon and its tooltip; the !! expects
    // every marker to have an element.
    return markers(project(), fileName).map { it.element!!.text + ": " + it.lineMarkerTooltip }
  }

  @Test
  fun `one marker, on the change log property, else on the url property, in application files only`() {
    // The file holds both the URL and the change log, with an unrelated key between them.
    val both = "spring.liquibase.url=jdbc:h2:mem:shop\nspring.application.name=shop\nspring.liquibase.change-log=classpath:db/changelog/master.xml\n"
    // The one marker sits on the change-log key, not on the URL.
    assertEquals(listOf("spring.liquibase.change-log: Run Liquibase Update"), markers("application.properties", both))
    // A profile file with only a URL gets its marker on the URL key.
    assertEquals(listOf("spring.liquibase.url: Run Liquibase Update"), markers("application-dev.properties", "spring.liquibase.url=jdbc:h2:mem:dev\n"))
    // A datasource URL alone, with no spring.liquibase key, gives no marker.
    assertEquals(emptyList<String>(), markers("application.properties", "spring.datasource.url=jdbc:h2:mem:shop\n"))
    // The same text in a file not named application gives no marker.
    assertEquals(emptyList<String>(), markers("liquibase.properties", both))
  }

  private fun click(project: HostProject, fileName: String): List<String> {
    // single fails the test unless the file has exactly one marker.
    val marker = markers(project, fileName).single()
    @Suppress("UNCHECKED_CAST")
    (marker.navigationHandler as GutterIconNavigationHandler<PsiElement>).navigate(null, marker.element!!)
    // Every configuration in the project is listed, so earlier clicks show up in later results.
    return RunManager.getInstance(project).allSettings.map {
      val configuration = it.configuration as LiquibaseUpdateRunConfiguration
      // Each configuration must point to exactly one known data source.
      val dataSource = DbPsiFacade.getInstance(project).dataSources.single { source -> source.uniqueId == configuration.dataSourceId }
      // Each configuration is formatted as its name, its change-log path relative to the test
      // folder, "on" and the data source name.
      it.name + ": " + dir.relativize(Path.of(configuration.changeLogPath!!)) + " on " + dataSource.name
    }
  }

  @Test
  fun `a click makes the run configuration of the file's change log and data source once, and the profile's its own`() {
    Files.writeString(resources.resolve("application.properties"),
                      "spring.liquibase.change-log=classpath:db/changelog/master.xml\nspring.liquibase.url=jdbc:h2:mem:shop\n")
    Files.writeString(resources.resolve("application-dev.properties"),
                      "spring.liquibase.change-log=classpath:/db/changelog/dev.xml\nspring.liquibase.url=jdbc:h2:mem:dev\n")
    val project = project()
    val master = "Liquibase Update: src/main/resources/db/changelog/master.xml on shop"
    assertEquals(listOf(master), click(project, "application.properties"))
    // A second click on the same file adds no second configuration.
    assertEquals(listOf(master), click(project, "application.properties"))
    // The "classpath:/" form with a leading slash resolves like the plain one, and the second
    // configuration gets the suffix " 1".
    assertEquals(listOf(master, "Liquibase Update 1: src/main/resources/db/changelog/dev.xml on dev"), click(project, "application-dev.properties"))
  }

  @Test
  fun `without a url the application's data source is updated, and a missing change log makes no run configuration`() {
    // With no Liquibase URL, the datasource URL picks the data source shop.
    Files.writeString(resources.resolve("application.properties"),
                      "spring.datasource.url=jdbc:h2:mem:shop\nspring.liquibase.change-log=classpath:db/changelog/master.xml\n")
    // The change log named here does not exist.
    Files.writeString(resources.resolve("application-dev.properties"), "spring.liquibase.change-log=classpath:db/changelog/none.xml\n")
    val project = project()
    assertEquals(listOf("Liquibase Update: src/main/resources/db/changelog/master.xml on shop"), click(project, "application.properties"))
    // Only the configuration from the earlier click remains, so the missing change log adds none.
    assertEquals(1, click(project, "application-dev.properties").size)
  }
}
