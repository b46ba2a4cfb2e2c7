/*
 * Tests the run marker on Flyway config files, as found by FlywayJobs.lineMarkers in a project
 * opened over a temporary directory. setUp writes one migration, V1__create.sql, under
 * db/migration. The first test writes config texts and checks which elements get a marker. The
 * second test clicks the marker against a throwaway PostgreSQL database and counts the rows in the
 * history table.
 */
package com.intellij.flyway.orm

import com.intellij.execution.ProgramRunnerUtil
import com.intellij.host.FlywayJobs
import com.intellij.host.Launcher
import com.intellij.openapi.application.ApplicationManager
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.sql.DriverManager

/** The run marker of flyway.conf, as the host collects it from the providers plugin.xml registers. */
class FlywayConfRunLinemarkerProviderTest {
  @TempDir
  lateinit var dir: Path

  @BeforeEach
  fun setUp() {
    Launcher.loadPlugins()
    Files.createDirectories(dir.resolve("db/migration"))
    Files.writeString(dir.resolve("db/migration/V1__create.sql"), "create table customer(id int primary key);\n")
  }

  @AfterEach
  fun tearDown() {
    ApplicationManager.setApplication(null)
  }

  /**
   * Writes the file, opens the project after it is written, and turns each marker into "element
   * text: tooltip" so that whole lists can be compared.
   */
  private fun markers(fileName: String, text: String): List<String> {
    Files.writeString(dir.resolve(fileName), text)
    val project = FlywayJobs.openProject(dir.toString(), "jdbc:postgresql://127.0.0.1:5432/none", "postgres")
    return FlywayJobs.lineMarkers(FlywayJobs.findFile(project, fileName)).map { it.element!!.text + ": " + it.lineMarkerTooltip }
  }

  @Test
  fun `only the first url or locations property of flyway conf gets the marker`() {
    // Locations comes before url in this text, so the single marker sits on flyway.locations; the
    // url line after it gets none.
    val text = "# the shop\nflyway.user=postgres\nflyway.locations=filesystem:db/migration\nflyway.url=jdbc:postgresql://127.0.0.1:5432/none\n"
    assertEquals(listOf("flyway.locations: Run Flyway migrate"), markers("flyway.conf", text))
    // The same text under another file name gets no marker.
    assertEquals(emptyList<String>(), markers("other.conf", text))
    // A conf with neither url nor locations gets no marker.
    assertEquals(emptyList<String>(), markers("flyway.conf", "flyway.user=postgres\n"))
  }

  @Test
  fun `clicking the marker migrates the database of the conf`() {
    val password: String? = System.getenv("PGPASSWORD")
    val user = System.getenv("PGUSER") ?: "postgres"
    // Outside CI the test is skipped without a password; in CI it runs even if PGPASSWORD is
    // unset.
    assumeTrue(password != null || System.getenv("CI") != null, "no PostgreSQL password set")
    // The process id and a nanoTime remainder below 100000 give a name such as
    // flyway_marker_4321_98765, so parallel runs do not share a database.
    val database = "flyway_marker_${ProcessHandle.current().pid()}_${System.nanoTime() % 100000}"
    val url = "jdbc:postgresql://127.0.0.1:5432/$database"
    // The new database is created through the postgres maintenance database, since the target does
    // not exist yet.
    DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", user, password).use { it.createStatement().execute("create database $database") }
    try {
      Files.writeString(dir.resolve("flyway.conf"), "flyway.url=$url\nflyway.locations=filesystem:db/migration\n")
      val project = FlywayJobs.openProject(dir.toString(), url, user)
      val marker = FlywayJobs.lineMarkers(FlywayJobs.findFile(project, "flyway.conf")).single()
      @Suppress("UNCHECKED_CAST")
      (marker.navigationHandler as com.intellij.codeInsight.daemon.GutterIconNavigationHandler<com.intellij.psi.PsiElement>).navigate(null, marker.element!!)
      val process = ProgramRunnerUtil.getLastProcess()!!
      // waitFor takes milliseconds and returns false on timeout, so a hung migration fails here
      // after two minutes.
      assertTrue(process.waitFor(120_000))
      assertEquals(0, process.exitCode)
      DriverManager.getConnection(url, user, password).use {
        it.createStatement().executeQuery("select count(*) from flyway_schema_history where success").use { rows ->
          rows.next()
          // V1__create.sql is the only migration, so exactly one successful history row is
          // expected.
          assertEquals(1, rows.getInt(1))
        }
      }
    }
    finally {
      DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", user, password).use {
        // Dropped in finally so a failing assertion still removes the database; with (force) ends
        // any sessions still open on it.
        it.createStatement().execute("drop database if exists $database with (force)")
      }
    }
  }
}
