/*
 * Shows a creation dialog's grid through the Flyway Java migration dialog. It builds a project
 * that has both Java and Kotlin source roots and checks the grid's label/component rows. It then
 * lets a host user fill in and confirm the dialog, and checks that the chosen language shapes the
 * file and carries over to the next dialog. The host user and the application are static, so they
 * are cleared after each test.
 */
package com.intellij.jpa.jpb.model.ui.dialog

import com.intellij.flyway.diff.ui.FlywayJavaMigrationDialog
import com.intellij.host.FlywayJobs
import com.intellij.host.Launcher
import com.intellij.jpa.jpb.model.model.SourceLanguage
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.ui.components.JBLabel
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JRadioButton
import javax.swing.JTextField

/** The grid of a creation dialog through its subclass in the tree, the Flyway Java migration dialog; answered by the host's user. */
class StudioElementCreationGridDialogTest {
  @TempDir
  lateinit var dir: Path

  @AfterEach
  fun tearDown() {
    // Clears the static host user and application so that later tests start without them.
    DialogWrapper.setHostUser(null)
    ApplicationManager.setApplication(null)
  }

  @Test
  fun `a label and its component a row, the language offered with Kotlin sources, the choice made the next dialog's`() {
    Launcher.loadPlugins()
    // A Flyway configuration with a classpath migration location, written into the project root.
    Files.writeString(dir.resolve("flyway.conf"), "flyway.locations=classpath:db/migration\n")
    Files.createDirectories(dir.resolve("src/main/java"))
    // The Kotlin source root is what brings the language row into the dialog.
    Files.createDirectories(dir.resolve("src/main/kotlin"))
    val project = FlywayJobs.javaModuleProject(dir.toString())
    val directory = PsiManager.getInstance(project).findDirectory(LocalFileSystem.getInstance().findFileByPath(dir.resolve("src/main/java").toString())!!)!!
    val dialog = FlywayJavaMigrationDialog(project, directory)
    // The panel's children come in pairs, a label and then its component; chunked(2) turns each
    // pair into one (label text, component class) row.
    val rows = dialog.contentPanel.components.toList().chunked(2).map { (label, component) -> (label as JBLabel).text to component.javaClass.simpleName }
    assertEquals(listOf("Class name:" to "JBTextField", "Package:" to "JBTextField", "Language:" to "SourceLanguageRadioButtonPanel"), rows)
    // Java is the language chosen before the user picks one.
    assertEquals(SourceLanguage.JAVA, dialog.getGenerationLanguage())

    // The host user plays the person at the dialog: it appends "Backfill" to the first text field,
    // clicks the Kotlin radio button and presses OK.
    DialogWrapper.setHostUser { user ->
      FlywayJobs.components(user.contentPanel, JTextField::class.java).first().apply { text += "Backfill" }
      FlywayJobs.components(user.contentPanel, JRadioButton::class.java).single { it.text == "Kotlin" }.doClick()
      user.clickOk()
    }
    val file = dialog.showAndGetResult()!!
    // The .kt extension comes from the Kotlin choice, and the name ends with the word that was
    // appended.
    assertEquals("V1__Backfill.kt", file.name)
    // A fresh dialog for the same project starts with Kotlin, so the last choice is remembered.
    assertEquals(SourceLanguage.KOTLIN, FlywayJavaMigrationDialog(project, directory).getGenerationLanguage())
  }
}
