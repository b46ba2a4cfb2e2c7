/*
 * Tests the action registered under FlywayMigrateAction.ID end to end, against a PostgreSQL
 * database that each test creates and drops. setUp creates the database first, then loads the
 * plugins and writes a flyway.conf with two migrations, V1 and V2. The test opens the project,
 * checks that update enables the action, runs it, waits for the new process and reads the highest
 * successful version back.
 */
package com.intellij.flyway.orm.action

import com.intellij.execution.ProgramRunnerUtil
import com.intellij.host.FlywayJobs
import com.intellij.host.Launcher
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.ApplicationManager
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.sql.DriverManager

/** "Flyway Migrate" (RunLiquibaseUpdate) on the local PostgreSQL that .ci/run starts; skipped outside CI without a password. */
class FlywayMigrateActionTest {
  private val password: String? = System.getenv("PGPASSWORD")
  private val user: String = System.getenv("PGUSER") ?: "postgres"
  /**
   * The pid and a nanoTime remainder below 100000 keep the database name apart from those of other
   * runs.
   */
  private val database = "flyway_action_${ProcessHandle.current().pid()}_${System.nanoTime() % 100000}"
  private val url = "jdbc:postgresql://127.0.0.1:5432/$database"

  @TempDir
  lateinit var dir: Path

  @BeforeEach
  fun setUp() {
    // When this assumption aborts setUp, JUnit still calls tearDown, which therefore checks the
    // same condition before it connects.
    assumeTrue(password != null || System.getenv("CI") != null, "no PostgreSQL password set")
    // The database must exist before the action connects to the url written into flyway.conf
    // below.
    DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", user, password).use { it.createStatement().execute("create database $database") }
    Launcher.loadPlugins()
    Files.writeString(dir.resolve("flyway.conf"), "flyway.url=$url\nflyway.locations=filesystem:db/migration\n")
    Files.createDirectories(dir.resolve("db/migration"))
    Files.writeString(dir.resolve("db/migration/V1__create.sql"), "create table customer(id int primary key);\n")
    Files.writeString(dir.resolve("db/migration/V2__add.sql"), "alter table customer add column name text;\n")
  }

  @AfterEach
  fun tearDown() {
    // Same condition as the assumption in setUp, so a skipped test neither clears the application
    // nor tries to drop a database it never created.
    if (password == null && System.getenv("CI") == null) return
    ApplicationManager.setApplication(null)
    DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", user, password).use {
      it.createStatement().execute("drop database if exists $database with (force)")
    }
  }

  @Test
  fun `the action migrates the project's only data source`() {
    val project = FlywayJobs.openProject(dir.toString(), url, user)
    // Fetched through ActionManager, so this is the instance that plugin loading registered under
    // that id.
    val action = ActionManager.getInstance().getAction(FlywayMigrateAction.ID)
    val event = AnActionEvent(SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).build(), "MainMenu")
    action.update(event)
    assertTrue(event.presentation.isEnabledAndVisible)
    // Kept so that the check below can prove actionPerformed started a new process instead of
    // finding an earlier one.
    val before = ProgramRunnerUtil.getLastProcess()
    action.actionPerformed(event)
    val process = ProgramRunnerUtil.getLastProcess()!!
    assertNotSame(before, process)
    assertTrue(process.waitFor(120_000))
    assertEquals(0, process.exitCode)
    DriverManager.getConnection(url, user, password).use {
      it.createStatement().executeQuery("select max(version) from flyway_schema_history where success").use { rows ->
        rows.next()
        // V2__add.sql is the highest migration, so the maximum successful version is "2".
        assertEquals("2", rows.getString(1))
      }
    }
  }
}
