/*
 * Runs the new-migration actions through FlywayJobs on a project with V1__a.sql in its resources
 * location and one entity. It checks which files they create and where the actions are shown.
 * event makes an AnActionEvent from a directory event's data context, at a chosen place. perform
 * lets a test fill in the dialog and adds any non-null result of FlywayJobs.perform to errors.
 * Visibility is read from the presentation after update is called.
 */
package com.intellij.flyway.diff.action

import com.intellij.flyway.orm.action.CallbackEventField
import com.intellij.host.FlywayJobs
import com.intellij.host.HostProject
import com.intellij.host.Launcher
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ui.DialogWrapper
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JTextField

/** The new-migration actions of plugin.xml on a project of one migration and one entity, the dialog answered by the host's user. */
class FlywayNewMigrationActionsTest {
  @TempDir
  lateinit var dir: Path
  private lateinit var project: HostProject
  private lateinit var migrations: Path
  /**
   * JUnit Jupiter makes a new test instance for each test by default, so the list starts empty in
   * every test.
   */
  private val errors = mutableListOf<String>()

  @BeforeEach
  fun setUp() {
    Launcher.loadPlugins()
    Files.writeString(dir.resolve("flyway.conf"), "flyway.locations=classpath:db/migration\n")
    migrations = Files.createDirectories(dir.resolve("src/main/resources/db/migration"))
    Files.writeString(migrations.resolve("V1__a.sql"), "create table customer(id int);\n")
    Files.createDirectories(dir.resolve("src/main/java/shop"))
    Files.writeString(dir.resolve("src/main/java/shop/Customer.java"), "package shop;\n\n@jakarta.persistence.Entity\npublic class Customer {}\n")
    project = HostProject(dir.toString())
  }

  @AfterEach
  fun tearDown() {
    ApplicationManager.setApplication(null)
  }

  /**
   * Only the place differs from the directory event; the Java migration test uses it to act from
   * JpaStructureToolBar.
   */
  private fun event(path: String, place: String = "ProjectViewPopup"): AnActionEvent =
    AnActionEvent(FlywayJobs.directoryEvent(project, path).dataContext, place)

  private fun perform(id: String, event: AnActionEvent, user: (DialogWrapper) -> Unit) {
    FlywayJobs.perform(id, event) { dialog -> user(dialog) }?.let { errors += it }
  }

  /**
   * The tests type the description into the last text field of the dialog.
   */
  private fun lastTextField(dialog: DialogWrapper) = FlywayJobs.components(dialog.contentPanel, JTextField::class.java).last()

  private fun files() = Files.list(migrations).use { paths -> paths.map { it.fileName.toString() }.sorted().toList() }

  @Test
  fun `new versioned migration follows the highest version of the location`() {
    // V1__a.sql is the highest version, so the name field starts at V2__, and appending gives
    // V2__add_email.sql.
    perform(CreateFlywayVersionedAction.ID, event("src/main/resources/db/migration")) { dialog ->
      lastTextField(dialog).apply { text += "add_email" }
    }
    assertEquals(listOf("V1__a.sql", "V2__add_email.sql"), files())
  }

  @Test
  fun `new versioned migration is hidden without entities and outside resource folders`() {
    // Calls update on a fresh event for the path and reports whether the action is then enabled
    // and visible.
    val shown = { path: String ->
      val e = event(path)
      ActionManagerHolder.action(CreateFlywayVersionedAction.ID).update(e)
      e.presentation.isEnabledAndVisible
    }
    assertTrue(shown("src/main/resources/db/migration"))
    // The action is hidden on a Java source folder, even though the entity is there.
    assertFalse(shown("src/main/java/shop"))
    Files.delete(dir.resolve("src/main/java/shop/Customer.java"))
    // After the only entity is deleted, the action is hidden on the migration folder too.
    assertFalse(shown("src/main/resources/db/migration"))
  }

  @Test
  fun `sql callback is named by its event and description, and needs an event`() {
    perform(CreateFlywaySqlCallbackAction.ID, event("src/main/resources/db/migration")) { dialog ->
      lastTextField(dialog).text = "seed"
    }
    // With no callback event chosen, perform reports "Callback event is required" and writes
    // nothing.
    assertEquals(listOf("error: Callback event is required"), errors.map { "error: $it" })
    assertEquals(listOf("V1__a.sql"), files())

    // afterMigrate with description seed gives afterMigrate__seed.sql: the event name, the
    // separator, then the description.
    perform(CreateFlywaySqlCallbackAction.ID, event("src/main/resources/db/migration")) { dialog ->
      FlywayJobs.components(dialog.contentPanel, CallbackEventField::class.java).single().selectedItem =
        com.intellij.flyway.orm.FlywayCallbackEvent.AFTER_MIGRATE
      lastTextField(dialog).text = "seed"
    }
    // With no description there is no separator, only the event name: beforeClean.sql.
    perform(CreateFlywaySqlCallbackAction.ID, event("src/main/resources/db/migration")) { dialog ->
      FlywayJobs.components(dialog.contentPanel, CallbackEventField::class.java).single().selectedItem =
        com.intellij.flyway.orm.FlywayCallbackEvent.BEFORE_CLEAN
    }
    assertEquals(listOf("V1__a.sql", "afterMigrate__seed.sql", "beforeClean.sql"), files())
  }

  @Test
  fun `java migration from the structure toolbar goes to the package of the first location`() {
    // The first location is classpath:db/migration, so the class goes to package db.migration
    // under src/main/java. Its version is V2 because V1__a.sql counts as well.
    perform(CreateFlywayJavaMigrationAction.ID, event("src/main/java", "JpaStructureToolBar")) { dialog ->
      FlywayJobs.components(dialog.contentPanel, JTextField::class.java).first().apply { text += "Backfill" }
    }
    val text = Files.readString(dir.resolve("src/main/java/db/migration/V2__Backfill.java"))
    assertTrue(text.startsWith("package db.migration;"), text)
    assertTrue(text.contains("public class V2__Backfill extends BaseJavaMigration"), text)
  }

  @Test
  fun `new empty migration is offered only on a location of a data source`() {
    // flyway.conf is rewritten while the project is open, giving it a JDBC URL and a filesystem:
    // location.
    Files.writeString(dir.resolve("flyway.conf"), "flyway.url=jdbc:postgresql://127.0.0.1:5432/shop\nflyway.locations=filesystem:src/main/resources/db/migration\n")
    val action = ActionManagerHolder.action("FlywayNewEmptyMigrationAction")
    val withoutDataSource = event("src/main/resources/db/migration")
    action.update(withoutDataSource)
    // Without a data source of that URL, the empty-migration action is hidden.
    assertFalse(withoutDataSource.presentation.isEnabledAndVisible)

    // A data source is added with the same URL as flyway.url; after that, the action runs and
    // writes V2__.sql.
    com.intellij.database.psi.DbPsiFacade.getInstance(project)
      .addDataSource(com.intellij.database.dataSource.LocalDataSource("shop", "jdbc:postgresql://127.0.0.1:5432/shop", "postgres"))
    perform("FlywayNewEmptyMigrationAction", event("src/main/resources/db/migration")) {}
    assertEquals(listOf("V1__a.sql", "V2__.sql"), files())
  }
}

/**
 * Looks up an action by id in the application's ActionManager for the visibility checks.
 */
private object ActionManagerHolder {
  fun action(id: String) = com.intellij.openapi.actionSystem.ActionManager.getInstance().getAction(id)
}
