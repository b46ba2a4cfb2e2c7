/*
 * Tests "Flyway Migrate" end to end: migrate() finds the module's config, the directory its
 * locations point at, and the data source linked to that directory, then runs the settings and
 * waits for the process. setUp creates a fresh database, writes flyway.conf with V1 and V2, opens
 * the project and adds a data source for the url. After each run, FlywayHistoryStateService keeps
 * each script's state, FlywayStartExceptionsHolder keeps a failed file's exception, and decorate()
 * shows the icon FlywayNodeDecorator gives a file node. tearDown drops the database.
 */
package com.intellij.flyway.orm.run

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.psi.DbPsiFacade
import com.intellij.execution.ProgramRunnerUtil
import com.intellij.flyway.core.FlywayIcons
import com.intellij.flyway.core.exception.FlywayStartExceptionsHolder
import com.intellij.flyway.core.history.FlywayHistoryStateService
import com.intellij.flyway.core.history.FlywayNodeDecorator
import com.intellij.flyway.core.history.FlywayScriptState
import com.intellij.flyway.core.util.FlywayHelper
import com.intellij.flyway.orm.FlywayMigrateUtils
import com.intellij.host.HostProject
import com.intellij.host.Launcher
import com.intellij.ide.projectView.PresentationData
import com.intellij.ide.projectView.impl.nodes.PsiFileNode
import com.intellij.javaee.jpa.jpb.model.db.DataStoreUtils
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.sql.DriverManager

/**
 * "Flyway Migrate" on the local PostgreSQL (127.0.0.1:5432, user PGUSER or postgres, password
 * PGPASSWORD); .ci/run starts it. Outside CI, without a password, it is skipped.
 */
class FlywayMigrateRunTest {
  private val password: String? = System.getenv("PGPASSWORD")
  private val user: String = System.getenv("PGUSER") ?: "postgres"
  /**
   * The pid and a nanoTime remainder below 100000 make a name such as flyway_test_4321_98765, one
   * per test instance.
   */
  private val database = "flyway_test_${ProcessHandle.current().pid()}_${System.nanoTime() % 100000}"
  private val url = "jdbc:postgresql://127.0.0.1:5432/$database"

  @TempDir
  lateinit var dir: Path
  private lateinit var project: HostProject
  private lateinit var migrations: Path

  @BeforeEach
  fun setUp() {
    // If this aborts setUp, project stays uninitialised, and tearDown uses that to skip cleanup.
    assumeTrue(password != null || System.getenv("CI") != null, "no PostgreSQL password set")
    DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", user, password).use { it.createStatement().execute("create database $database") }
    Launcher.loadPlugins()
    Files.writeString(dir.resolve("flyway.conf"), "flyway.url=$url\nflyway.locations=filesystem:db/migration\n")
    migrations = Files.createDirectories(dir.resolve("db/migration"))
    Files.writeString(migrations.resolve("V1__create.sql"), "create table customer(id int primary key, name text);\n")
    Files.writeString(migrations.resolve("V2__add.sql"), "alter table customer add column email text;\n")
    // The project is opened only after flyway.conf and the migrations exist on disk.
    project = HostProject(dir.toString())
    // The data source's url matches flyway.url, so the migration folder can be linked to it.
    val dataSource = LocalDataSource("local", url, user)
    DbPsiFacade.getInstance(project).addDataSource(dataSource)
    // The password is stored only when one is set.
    password?.let { DataStoreUtils.setDataSourcePassword(dataSource, it) }
  }

  @AfterEach
  fun tearDown() {
    // Only a setUp that got past the assumption and the create database leaves project
    // initialised, so only then is there a database to drop.
    if (!::project.isInitialized) return
    ApplicationManager.setApplication(null)
    DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", user, password).use {
      it.createStatement().execute("drop database if exists $database with (force)")
    }
  }

  /** Finds the config and its data source as the plug-in does, and runs "Flyway Migrate" to its end. */
  private fun migrate(): Int? {
    val module = ModuleManager.getInstance(project).modules.single()
    // The single config's second element is the config; its first, the name, is not used here.
    val config = FlywayHelper.getFlywayConfigsForModule(module).single().second
    val directory = FlywayHelper.findAllDirectoriesByLocations(project, config.locations).single()
    // The first element of the single pair the directory is linked to is the data source id that
    // the run settings need.
    val dataSourceId = FlywayHelper.getAssociatedDataSourceId(directory).single().first
    val settings = FlywayMigrateUtils.getRunConfigurationSettings(project, module, config, dataSourceId)
    FlywayMigrateUtils.runSettingsOrOfferToChoose(project, settings)
    // The run's process is fetched right after runSettingsOrOfferToChoose starts it.
    val process = ProgramRunnerUtil.getLastProcess()!!
    assertTrue(process.waitFor(120_000), "the migration did not end")
    // A failed migration gives 1 here; the callers assert 0 or 1.
    return process.exitCode
  }

  /**
   * Decorates a project-view node of the migration file into fresh PresentationData, so the tests
   * can read its icon and tooltip.
   */
  private fun decorate(fileName: String): PresentationData {
    val file = PsiManager.getInstance(project).findFile(VirtualFile(migrations.resolve(fileName)))!!
    return PresentationData().also { FlywayNodeDecorator().decorate(PsiFileNode(project, file), it) }
  }

  private fun dataSourceId() = DbPsiFacade.getInstance(project).dataSources.single().uniqueId

  @Test
  fun `migrate applies V1 and V2 and the history shows them`() {
    assertEquals(0, migrate())
    DriverManager.getConnection(url, user, password).use {
      it.createStatement().executeQuery("select count(*) from information_schema.columns where table_name = 'customer'").use { rows ->
        rows.next()
        // id and name from V1 plus email from V2 give 3 columns.
        assertEquals(3, rows.getInt(1))
      }
    }
    val history = FlywayHistoryStateService.getInstance(project)
    assertEquals(FlywayScriptState.SUCCESS, history.getScriptState("V1__create.sql", dataSourceId()))
    assertEquals(FlywayScriptState.SUCCESS, history.getScriptState("V2__add.sql", dataSourceId()))
    // The node of an applied migration shows the success icon.
    assertSame(FlywayHelper.successIcon, decorate("V2__add.sql").getIcon(false))

    // a second run has nothing to apply and keeps the history
    assertEquals(0, migrate())
    assertEquals(FlywayScriptState.SUCCESS, history.getScriptState("V1__create.sql", dataSourceId()))
  }

  @Test
  fun `a broken migration gives a start exception on its file and the earlier ones stay applied`() {
    Files.writeString(migrations.resolve("V3__bad.sql"), "this is not sql;\n")
    // V1 and V2 apply, then V3 fails, so the run exits with 1.
    assertEquals(1, migrate())
    val bad = PsiManager.getInstance(project).findFile(VirtualFile(migrations.resolve("V3__bad.sql")))
    val exception = FlywayStartExceptionsHolder.getInstance(project).getExceptionForFile(bad)
    assertNotNull(exception)
    // The assertion message is the exception text itself, so a failure shows what the run
    // reported.
    assertTrue(exception!!.exceptionText.contains("syntax error"), exception.exceptionText)
    val presentation = decorate("V3__bad.sql")
    assertSame(FlywayHelper.errorIcon, presentation.getIcon(false))
    // The tooltip of a node with a start exception is HTML.
    assertTrue(presentation.tooltip!!.startsWith("<html>"))
    assertSame(FlywayHelper.successIcon, decorate("V1__create.sql").getIcon(false))
    // The failed V3 gets no state in the history, unlike the applied V1 and V2.
    assertNull(FlywayHistoryStateService.getInstance(project).getScriptState("V3__bad.sql", dataSourceId()))

    // mended, the next run applies it and drops the start exception
    Files.writeString(migrations.resolve("V3__bad.sql"), "create table orders(id int);\n")
    // The same file object, bad, is queried after the rerun, so the exception must be removed and
    // not just replaced.
    assertEquals(0, migrate())
    assertNull(FlywayStartExceptionsHolder.getInstance(project).getExceptionForFile(bad))
    assertSame(FlywayHelper.successIcon, decorate("V3__bad.sql").getIcon(false))
  }

  @Test
  fun `a migration folder without a matching data source shows the plain icon`() {
    // flyway.url now points to the database elsewhere, which no data source of the project
    // matches, so the node keeps the plain Flyway icon.
    Files.writeString(dir.resolve("flyway.conf"), "flyway.url=jdbc:postgresql://127.0.0.1:5432/elsewhere\nflyway.locations=filesystem:db/migration\n")
    assertSame(FlywayIcons.Flyway, decorate("V1__create.sql").getIcon(false))
  }
}
