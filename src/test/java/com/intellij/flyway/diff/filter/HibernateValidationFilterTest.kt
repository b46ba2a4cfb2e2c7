/*
 * Tests the console filter given by FlywayHibernateConsoleFilterProvider. On a whole line of
 * Hibernate's SchemaManagementException, it returns two result items: an inlay rendered as
 * "(Generate DDL)" with no hyperlink, and a link over the exception's message. Following the link
 * opens the Generate DDL dialog, then a preview of the diff's DDL. The diff's output comes from
 * the GivenChangeLog service, and the host user answers the dialogs. tearDown clears that user
 * before the application, so no later test inherits it.
 */
package com.intellij.flyway.diff.filter

import com.intellij.codeInsight.hints.presentation.PresentationRenderer
import com.intellij.execution.filters.Filter
import com.intellij.execution.impl.InlayProvider
import com.intellij.host.FlywayJobs
import com.intellij.host.HostProject
import com.intellij.host.Launcher
import com.intellij.lang.xml.XMLLanguage
import com.intellij.liquibase.orm.LiquibaseIntellijDiffGenerationHandler
import com.intellij.liquibase.orm.gui.ChangeLogPreviewDialog
import com.intellij.liquibase.orm.gui.GenerateDdlFromConsoleDialog
import com.intellij.notification.Notifications
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.xml.XmlFile
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import javax.swing.JLabel
import javax.swing.tree.DefaultMutableTreeNode

/** The Hibernate schema-validation filter of the console, as the provider of plugin.xml gives it. */
class HibernateValidationFilterTest {
  @TempDir
  lateinit var dir: Path
  private lateinit var project: HostProject
  /**
   * The line keeps its trailing newline, because the filter only matches a whole console line.
   */
  private val line = "Caused by: org.hibernate.tool.schema.spi.SchemaManagementException: Schema-validation: missing table [customers]\n"

  @BeforeEach
  fun setUp() {
    Launcher.loadPlugins()
    project = HostProject(dir.toString())
  }

  @AfterEach
  fun tearDown() {
    DialogWrapper.setHostUser(null)
    ApplicationManager.setApplication(null)
  }

  /**
   * The provider gives exactly one default filter.
   */
  private fun filter(): Filter = FlywayHibernateConsoleFilterProvider().getDefaultFilters(project).single()

  @Test
  fun `the job marks the SchemaManagementException line of the log with an inlay and a link`() {
    val out = ByteArrayOutputStream()
    val stdout = System.out
    System.setOut(PrintStream(out, true))
    try {
      FlywayJobs.hibernateFilter(listOf("src/test/resources/flyway/hibernate/startup.log"))
    }
    finally {
      System.setOut(stdout)
    }
    val printed = out.toString().lines()
    assertTrue(printed[0].startsWith("line 8 (HibernateValidationFilter): Caused by: org.hibernate.tool.schema.spi.SchemaManagementException"), printed[0])
    assertTrue(printed[1].endsWith("missing table [customers]\" inlay (Generate DDL)"), printed[1])
    assertTrue(printed[2].endsWith(" \" Schema-validation: missing table [customers]\" link"), printed[2])
  }

  @Test
  fun `the items are in offsets of the whole console text, the line ending at entireLength`() {
    val end = 500
    // The second argument is the offset where the line ends in the whole console text, so the line
    // starts at 500 minus its length.
    val start = end - line.length
    val items = filter().applyFilter(line, end)!!.resultItems
    val inlay = items[0]
    // The inlay covers the whole line except the newline, from start to end - 1.
    assertEquals(start to end - 1, inlay.highlightStartOffset to inlay.highlightEndOffset)
    assertNull(inlay.hyperlinkInfo)
    val editor = EditorFactory.getInstance().createEditor(DocumentImpl(line, null), project, null, true, EditorKind.CONSOLE)
    assertEquals("(Generate DDL)", ((inlay as InlayProvider).createInlayRenderer(editor) as PresentationRenderer).presentation.text)
    // the link: the text after the exception's name, without its colon and without the newline
    val link = items[1]
    val colon = line.indexOf(": Schema-validation")
    // colon is where ": Schema-validation" begins, so colon + 1 is the space before
    // "Schema-validation", the same leading space the job prints.
    assertEquals(start + colon + 1 to end - 1, link.highlightStartOffset to link.highlightEndOffset)
  }

  @Test
  fun `only a whole console line of the exception matches`() {
    // The line without its newline does not match.
    assertNull(filter().applyFilter(line.removeSuffix("\n"), line.length - 1))
    // Text before "Caused by" stops the match.
    assertNull(filter().applyFilter("WARN $line", line.length + 5))
    // A different Hibernate exception does not match.
    assertNull(filter().applyFilter("Caused by: org.hibernate.HibernateException: Access to DialectResolutionInfo cannot be null\n", 90))
  }

  @Test
  fun `the link asks for the target database and previews the diff's DDL, whose root is the generated DDL`() {
    val changeLog = "<databaseChangeLog><changeSet id=\"1\" author=\"model\"><createTable tableName=\"customers\">" +
                    "<column name=\"id\" type=\"bigint\"/></createTable></changeSet></databaseChangeLog>"
    project.getService(LiquibaseIntellijDiffGenerationHandler.GivenChangeLog::class.java).changeLog =
      (PsiFileFactory.getInstance(project).createFileFromText("c.xml", XMLLanguage.INSTANCE, changeLog) as XmlFile).rootTag
    val rendered = mutableListOf<String>()
    DialogWrapper.setHostUser { dialog ->
      rendered += dialog.title
      // For the preview, the labels of the root's first child and of its first child are recorded,
      // then the preview is cancelled.
      if (dialog is ChangeLogPreviewDialog) {
        for (node in listOf(dialog.tree.rootNode.firstChild as DefaultMutableTreeNode, (dialog.tree.rootNode.firstChild as DefaultMutableTreeNode).firstChild as DefaultMutableTreeNode)) {
          rendered += (dialog.tree.cellRenderer.getTreeCellRendererComponent(dialog.tree, node, false, true, false, 0, false) as JLabel).text
        }
        dialog.doCancelAction()
      }
      else (dialog as GenerateDdlFromConsoleDialog).clickOk()
    }
    // The link is the second result item, and navigating it starts the dialogs.
    filter().applyFilter(line, line.length)!!.resultItems[1].hyperlinkInfo.navigate(project)
    // The tree's top node is "Generated DDL", with the change "Create table customers" under it.
    assertEquals(listOf("Generate DDL", "DDL by Entities Preview", "Generated DDL", "Create table customers"), rendered)
  }

  @Test
  fun `a diff that finds nothing is told in a notification`() {
    // No changelog is set here, so the diff has no changes to preview.
    DialogWrapper.setHostUser { it.clickOk() }
    filter().applyFilter(line, line.length)!!.resultItems[1].hyperlinkInfo.navigate(project)
    // With nothing to show, the preview is replaced by a single notification.
    assertEquals(listOf("DDL by Entities Preview: no differences found"), project.getUserData(Notifications.Bus.SHOWN)!!.map { it.content })
  }
}
