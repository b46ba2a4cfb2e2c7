/*
 * Checks which migration files the SQL resolve extension offers to a migration: those with lower
 * versions in the configured location. setUp writes a flyway.conf pointing at db/migration and
 * fills that folder with versioned, repeatable and non-SQL files before opening the project.
 */
package com.intellij.flyway.core.resolve

import com.intellij.host.HostProject
import com.intellij.host.Launcher
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.sql.psi.SqlReference
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** Names in a migration resolve against the migrations before it. */
class FlywaySqlResolveExtensionTest {
  @TempDir
  lateinit var dir: Path
  private lateinit var project: HostProject

  @BeforeEach
  fun setUp() {
    // Plug-ins are loaded before the project opens, and tearDown clears the application again.
    Launcher.loadPlugins()
    Files.writeString(dir.resolve("flyway.conf"), "flyway.locations=filesystem:db/migration\n")
    val migrations = Files.createDirectories(dir.resolve("db/migration"))
    // V10 must sort after V2 by number, although as text it comes first; notes.txt is not SQL, and
    // R__view.sql has no version.
    mapOf("V1__create.sql" to "create table customer(id int)", "V2__add.sql" to "alter table customer add email text",
          "V10__orders.sql" to "create table orders(customer_id int)", "R__view.sql" to "create view v as select 1",
          "notes.txt" to "").forEach { (name, text) -> Files.writeString(migrations.resolve(name), text) }
    project = HostProject(dir.toString())
  }

  @AfterEach
  fun tearDown() {
    ApplicationManager.setApplication(null)
  }

  private fun filesBefore(name: String): List<String> {
    val file = PsiManager.getInstance(project).findFile(VirtualFile(dir.resolve("db/migration").resolve(name)))!!
    // The reference supplies only its element, the migration file.
    return FlywaySqlResolveExtension().getFilesToProcess(object : SqlReference {
      override fun getElement(): PsiElement = file
    }).map { it.name }.sorted()
  }

  @Test
  fun `a migration sees the SQL files of lower versions only`() {
    // Compared as numbers, 10 comes after 1 and 2, so both of those are listed, while V10 itself
    // is not.
    assertEquals(listOf("V1__create.sql", "V2__add.sql"), filesBefore("V10__orders.sql"))
    assertEquals(emptyList<String>(), filesBefore("V1__create.sql"))
    // a repeatable migration has no version, so nothing comes before it
    assertEquals(emptyList<String>(), filesBefore("R__view.sql"))
  }
}
