/*
 * Exercises HibernateCustomTypeEditorDialog without a person at the screen.
 * DialogWrapper.setHostUser installs a callback that fills the dialog's components and presses OK
 * while showAndGetResult runs. The result is a JpaConverterCreationInfo when the project lacks
 * org.hibernate.Session and a CustomTypeCreationInfo when it has it. The last test runs the
 * jpb-custom-type job through Launcher.main and compares the top-level lines it prints. tearDown
 * removes the callback after each test.
 */
package com.intellij.jpa.jpb.model.action.creation.customType

import com.intellij.host.FlywayJobs
import com.intellij.jpa.jpb.model.action.creation.converter.JpaConverterCreationInfo
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.ui.EditorComboBox
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTimeoutPreemptively
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Assumptions.assumeFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration
import javax.swing.JComboBox
import javax.swing.JRadioButton
import javax.swing.JTextField

/** The custom type dialog answered by the host's user. */
class HibernateCustomTypeEditorDialogTest {
  /**
   * JUnit gives each test a fresh directory, so projectFiles always writes into an empty folder.
   */
  @TempDir
  lateinit var dir: Path

  /**
   * Removes the host-user callback so a later dialog is not answered by this test's code.
   */
  @AfterEach
  fun tearDown() = DialogWrapper.setHostUser(null)

  /** The project folder: a package shop, with Hibernate's Session or without. */
  private fun projectFiles(hibernate: Boolean) {
    Files.createDirectories(dir.resolve("src/main/java/shop"))
    // Hibernate counts as present here only through this source file; the interface can stay empty
    // because the tests rely only on its presence.
    if (hibernate) {
      Files.createDirectories(dir.resolve("src/main/java/org/hibernate"))
      Files.writeString(dir.resolve("src/main/java/org/hibernate/Session.java"), "package org.hibernate;\n\npublic interface Session {}\n")
    }
  }

  private fun dialog(hibernate: Boolean, entityType: String, converter: Boolean): HibernateCustomTypeEditorDialog {
    projectFiles(hibernate)
    val project = FlywayJobs.javaModuleProject(dir.toString())
    // The double !! makes the test fail at once if the shop folder, created by projectFiles, is
    // not found as a PSI directory.
    val directory = PsiManager.getInstance(project).findDirectory(LocalFileSystem.getInstance().findFileByPath(dir.resolve("src/main/java/shop").toString())!!)!!
    return HibernateCustomTypeEditorDialog(project, directory, entityType, null, converter, true)
  }

  @Test
  fun `without Hibernate only a converter is made, and its column type must be a type`() {
    // The entity type is empty here and is typed into the dialog instead; the converter flag is
    // false, yet the result is a converter.
    val dialog = dialog(false, "", false)
    val errors = mutableListOf<String?>()
    // The callback reads validationError after each OK. The first OK is rejected with "Not a valid
    // type" for the text "no type", so the dialog stays open for the second OK, which passes with
    // null.
    DialogWrapper.setHostUser { user ->
      assertFalse(FlywayJobs.components(user.contentPanel, JRadioButton::class.java).first().parent.isVisible)
      FlywayJobs.components(user.contentPanel, JTextField::class.java).first().text = "MoneyConverter"
      // Destructuring takes the first two EditorComboBoxes in component order: the entity type
      // first, then the database type.
      val (entityType, dbType) = FlywayJobs.components(user.contentPanel, EditorComboBox::class.java)
      entityType.text = "int"
      dbType.text = "no type"
      user.clickOk()
      errors += user.validationError?.message
      dbType.text = "java.lang.Long"
      user.clickOk()
      errors += user.validationError?.message
    }
    // The cast throws ClassCastException if the dialog returns a custom type instead of a
    // converter.
    val info = dialog.showAndGetResult() as JpaConverterCreationInfo
    assertEquals(listOf("Not a valid type", null), errors)
    // The primitive int typed as the entity type comes back boxed as java.lang.Integer.
    assertEquals(listOf("MoneyConverter", "java.lang.Integer", "java.lang.Long"), listOf(info.className, info.entityTypeFqn, info.dbTypeFqn))
  }

  @Test
  fun `with Hibernate the custom type keeps the SQL type chosen and the entity type given`() {
    val dialog = dialog(true, "java.time.Duration", false)
    DialogWrapper.setHostUser { user ->
      FlywayJobs.components(user.contentPanel, JTextField::class.java).first().text = "DurationType"
      // EditorComboBox is itself a JComboBox, so the filter drops the two type editors. single
      // then fails unless exactly one plain combo box, the SQL type, remains.
      FlywayJobs.components(user.contentPanel, JComboBox::class.java).single { it !is EditorComboBox }.selectedItem = CustomTypeCreationInfo.SqlType.BIGINT
      user.clickOk()
    }
    val info = dialog.showAndGetResult() as CustomTypeCreationInfo
    assertEquals(listOf("DurationType", "java.time.Duration", CustomTypeCreationInfo.SqlType.BIGINT), listOf(info.className, info.entityTypeFqn, info.sqlType))
    // The result keeps the directory passed to the dialog.
    assertTrue(info.directory.virtualFile.path.endsWith("src/main/java/shop"))
  }

  /** What the jpb-custom-type job prints for the project (with Hibernate or without) and the custom type asked. */
  private fun customTypeJob(hibernate: Boolean, sqlType: String): List<String> {
    projectFiles(hibernate)
    // Standard output is captured for the job and restored in finally, even when the job throws or
    // times out.
    val out = java.io.ByteArrayOutputStream()
    val saved = System.out
    System.setOut(java.io.PrintStream(out, true))
    try {
      // The job runs in a separate thread and is aborted after 60 seconds, so a dialog left
      // waiting cannot hang the build.
      assertTimeoutPreemptively(Duration.ofSeconds(60)) {
        // Arguments are the job name, the project folder, the package path, the entity type int,
        // the kind custom, the class name IntType and the SQL type.
        com.intellij.host.Launcher.main(arrayOf("jpb-custom-type", dir.toString(), "src/main/java/shop", "int", "custom", "IntType", sqlType))
      }
    }
    finally {
      System.setOut(saved)
    }
    // Lines starting with a space or with "window" are dropped. The output ends with a newline, so
    // lines() yields a trailing empty string, which both expected lists include.
    return out.toString().lines().filter { !it.startsWith(" ") && !it.startsWith("window") }
  }

  @Test
  fun `the job clicks no hidden type switch, and an SQL type the dialog lacks ends it`() {
    // Skipped on a headless machine, since the job shows a real dialog.
    assumeFalse(java.awt.GraphicsEnvironment.isHeadless(), "the dialog needs a display")
    // Without Hibernate, the job reports the hidden switch, keeps the converter and accepts
    // java.lang.Long as the database type.
    assertEquals(listOf("the type switch is hidden: the converter stays", "OK pressed",
                        "JpaConverterCreationInfo: class IntType in src/main/java/shop, entity type java.lang.Integer, language JAVA",
                        "database type java.lang.Long, auto apply false", ""),
                 customTypeJob(false, "java.lang.Long"))
    // DECIMAL is not one of SqlType's entries, so the job prints an error listing them and the
    // dialog is cancelled.
    assertEquals(listOf("custom type chosen:", "error: no SQL type DECIMAL among the dialog's " + CustomTypeCreationInfo.SqlType.entries, "cancelled", ""),
                 customTypeJob(true, "DECIMAL"))
  }
}
