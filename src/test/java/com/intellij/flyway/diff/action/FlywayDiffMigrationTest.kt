/*
 * Drives the diff and init versioned-migration actions through FlywayJobs on a project with
 * V1__a.sql and one entity. The Liquibase diff handler's GivenChangeLog service returns a fixed
 * changelog with one changeSet that adds a column and drops a table. perform records the title of
 * each dialog the host shows and lets a test act on the preview dialog before it is accepted. The
 * tests then check the folder's files, their SQL, the clipboard and the last notification. setUp
 * loads plugins, writes the files, opens the project, and only then sets the changelog on the
 * project's service.
 */
package com.intellij.flyway.diff.action

import com.intellij.flyway.diff.action.preview.MoveToAnotherMigrationFileAction
import com.intellij.flyway.diff.ui.FlywayChangePanel
import com.intellij.flyway.diff.ui.FlywayDiffPreviewDialog
import com.intellij.host.FlywayJobs
import com.intellij.host.HostProject
import com.intellij.host.Launcher
import com.intellij.lang.xml.XMLLanguage
import com.intellij.liquibase.orm.LiquibaseIntellijDiffGenerationHandler
import com.intellij.liquibase.orm.gui.ChangeLogModel
import com.intellij.liquibase.orm.config.LiquibaseChangesConfig
import com.intellij.liquibase.orm.gui.ChangeLogPreviewDialog
import com.intellij.liquibase.orm.gui.getChildrenNodeByUserObjectType
import com.intellij.notification.Notifications
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.xml.XmlFile
import com.intellij.psi.xml.XmlTag
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertFalse
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.liquibase.core.LiquibaseFileType
import com.intellij.liquibase.orm.action.CreateChangeLogAction
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.datatransfer.DataFlavor
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JComboBox
import javax.swing.JTextField
import javax.swing.tree.DefaultMutableTreeNode

/** The diff and init actions of plugin.xml on a project with V1__a.sql, the diff giving a changelog of two changes; the host's user answers the dialogs. */
class FlywayDiffMigrationTest {
  @TempDir
  lateinit var dir: Path
  private lateinit var project: HostProject
  private lateinit var migrations: Path

  /**
   * One changeSet with two changes is one migration of two statements: addColumnSql, then
   * dropTableSql, joined by a blank line.
   */
  private val changeLog = """
    <databaseChangeLog>
        <changeSet id="1" author="model">
            <addColumn tableName="customer">
                <column name="email" type="varchar(255)"/>
            </addColumn>
            <dropTable tableName="legacy"/>
        </changeSet>
    </databaseChangeLog>
  """.trimIndent()
  /**
   * The expected SQL for each change, compared as whole strings, so line breaks, indentation and
   * CASCADE all matter.
   */
  private val addColumnSql = "ALTER TABLE customer\n    ADD email VARCHAR(255);"
  private val dropTableSql = "DROP TABLE legacy CASCADE;"

  @BeforeEach
  fun setUp() {
    Launcher.loadPlugins()
    // The classpath: location is expected to resolve to the resources folder made on the next
    // line, because the tests look for new files there.
    Files.writeString(dir.resolve("flyway.conf"), "flyway.locations=classpath:db/migration\n")
    migrations = Files.createDirectories(dir.resolve("src/main/resources/db/migration"))
    Files.writeString(migrations.resolve("V1__a.sql"), "create table customer(id int);\n")
    Files.createDirectories(dir.resolve("src/main/java/shop"))
    // The project holds one JPA entity for the actions to work on.
    Files.writeString(dir.resolve("src/main/java/shop/Customer.java"), "package shop;\n\n@jakarta.persistence.Entity\npublic class Customer {}\n")
    project = HostProject(dir.toString())
    // The changelog goes to a per-project service, so it can only be set once the project exists.
    project.getService(LiquibaseIntellijDiffGenerationHandler.GivenChangeLog::class.java).changeLog = parse(changeLog)
  }

  @AfterEach
  fun tearDown() {
    ApplicationManager.setApplication(null)
  }

  /**
   * Builds an XML PSI file from the text and returns its root tag. The !! throws if the text has
   * no root element.
   */
  private fun parse(text: String): XmlTag =
    (PsiFileFactory.getInstance(project).createFileFromText("changelog.xml", XMLLanguage.INSTANCE, text) as XmlFile).rootTag!!

  /** Performs the action on the migration folder; the user does what the preview needs, then presses OK everywhere. */
  private fun perform(id: String, previewUser: (FlywayDiffPreviewDialog) -> Unit): List<String> {
    val titles = mutableListOf<String>()
    // The handler is called for every dialog the action opens, in order, and the test answers each
    // one through it.
    FlywayJobs.perform(id, FlywayJobs.directoryEvent(project, "src/main/resources/db/migration")) { dialog: DialogWrapper ->
      titles += dialog.title
      // Only the preview dialog gets the test's handler; any other dialog is just recorded.
      if (dialog is FlywayDiffPreviewDialog) previewUser(dialog)
    }
    return titles
  }

  /**
   * The ChangeLogModel nodes under the root are the migrations that the preview will write, one
   * file each.
   */
  private fun changeLogNodes(dialog: ChangeLogPreviewDialog) = getChildrenNodeByUserObjectType(dialog.tree.rootNode, ChangeLogModel::class.java, false)

  /**
   * Names are sorted so that comparisons do not depend on the order of the directory listing. use
   * closes the stream.
   */
  private fun files() = Files.list(migrations).use { paths -> paths.map { it.fileName.toString() }.sorted().toList() }

  private fun read(name: String) = Files.readString(migrations.resolve(name))

  @Test
  fun `diff migration holds the SQL of the changes in the next versioned file`() {
    // The name field holds V2__, the next version after V1__a.sql. Appending "diff" gives
    // V2__diff.sql.
    val titles = perform(CreateDiffFlywayAction.ID) { dialog ->
      dialog.selectNode(changeLogNodes(dialog).single())
      FlywayJobs.components(dialog.detailsPanel, JTextField::class.java).first().apply { text += "diff" }
    }
    // The diff action's own dialog comes first, then the preview it opens.
    assertEquals(listOf("Diff Versioned Migration", "Versioned Migration Preview"), titles)
    assertEquals(listOf("V1__a.sql", "V2__diff.sql"), files())
    assertEquals("$addColumnSql\n\n$dropTableSql", read("V2__diff.sql"))
  }

  @Test
  fun `init migration is set up in the init dialog`() {
    val titles = perform(CreateInitFlywayAction.ID) {}
    assertEquals(listOf("Init Versioned Migration", "Versioned Migration Preview"), titles)
    // Init with no description still writes the next version, V2__.sql.
    assertEquals(listOf("V1__a.sql", "V2__.sql"), files())
  }

  @Test
  fun `a change moved to another migration goes to the next version`() {
    perform(CreateDiffFlywayAction.ID) { dialog ->
      val dropNode = getChildrenNodeByUserObjectType(dialog.tree.rootNode, FlywayChangeModel::class.java, true)
        .single { (it.userObject as FlywayChangeModel).tagName == "dropTable" }
      // The move action reads the selected node from the tree, which is passed in the event's data
      // context under CHANGE_LOG_TREE_KEY.
      dialog.tree.selectionPath = javax.swing.tree.TreePath(dropNode.path)
      val event = AnActionEvent(SimpleDataContext.builder().add(ChangeLogPreviewDialog.CHANGE_LOG_TREE_KEY, dialog.tree).build(), "FlywayPreview")
      // update runs before actionPerformed, in the same order the platform calls them.
      MoveToAnotherMigrationFileAction().apply { update(event) }.actionPerformed(event)
      // The moved change gets a new migration named one version past V2__, so names already taken
      // in the preview count.
      assertEquals(listOf("V2__", "V3__"), changeLogNodes(dialog).map { (it.userObject as ChangeLogModel).fileName })
    }
    assertEquals(listOf("V1__a.sql", "V2__.sql", "V3__.sql"), files())
    // Each file holds only the SQL of its own change.
    assertEquals(addColumnSql, read("V2__.sql"))
    assertEquals(dropTableSql, read("V3__.sql"))
  }

  @Test
  fun `a change restored from Ignored without a migration chosen goes to a new one and is no longer excluded`() {
    perform(CreateDiffFlywayAction.ID) { dialog ->
      val tree = dialog.tree
      val dropNode = getChildrenNodeByUserObjectType(tree.rootNode, FlywayChangeModel::class.java, true)
        .single { (it.userObject as FlywayChangeModel).tagName == "dropTable" }
      // A fresh event is built for each action that is performed.
      val event = { AnActionEvent(SimpleDataContext.builder().add(ChangeLogPreviewDialog.CHANGE_LOG_TREE_KEY, tree).build(), "FlywayPreview") }
      tree.selectionPath = javax.swing.tree.TreePath(dropNode.path)
      ActionManager.getInstance().getAction("RemoveFromVersionedMigrationAction").actionPerformed(event())
      // Removing puts the node under the tree's Ignored node.
      assertEquals(tree.ignoredNode, dropNode.parent)
      // The node is selected again at its new place before the restore action.
      tree.selectionPath = javax.swing.tree.TreePath(dropNode.path)
      // the migration chooser is answered with none selected
      ActionManager.getInstance().getAction("RemoveFromFlywayIgnoreAction").actionPerformed(event())
      assertEquals(listOf("V2__", "V3__"), changeLogNodes(dialog).map { (it.userObject as ChangeLogModel).fileName })
      // The restored change goes under the migration that was just created, the last one.
      assertEquals(changeLogNodes(dialog).last(), dropNode.parent)
      // Restoring also removes the change's tag from LiquibaseChangesConfig's excluded set.
      assertFalse(LiquibaseChangesConfig.getInstance(project).isExcluded((dropNode.userObject as FlywayChangeModel).xmlTag!!))
    }
    assertEquals(dropTableSql, read("V3__.sql"))
  }

  @Test
  fun `a migration to the clipboard writes no file, one named after an existing file is appended to it`() {
    perform(CreateDiffFlywayAction.ID) { dialog ->
      dialog.selectNode(changeLogNodes(dialog).single())
      // Choosing the Clipboard save type replaces writing a file.
      FlywayJobs.components(dialog.detailsPanel, JComboBox::class.java).first().selectedItem = ChangeLogModel.SaveType.Clipboard
    }
    assertEquals(listOf("V1__a.sql"), files())
    assertEquals("$addColumnSql\n\n$dropTableSql", CopyPasteManager.getInstance().getContents<String>(DataFlavor.stringFlavor))
    // The last notification of the project confirms the copy.
    assertEquals("The migration was copied to the clipboard", project.getUserData(Notifications.Bus.SHOWN)!!.last().content)

    perform(CreateDiffFlywayAction.ID) { dialog ->
      dialog.selectNode(changeLogNodes(dialog).single())
      // Typing the name of an existing file makes the preview add to that file instead of creating
      // a new one.
      FlywayJobs.components(dialog.detailsPanel, JTextField::class.java).first().text = "V1__a"
    }
    assertEquals(listOf("V1__a.sql"), files())
    val v1 = FlywayJobs.findFile(project, "src/main/resources/db/migration/V1__a.sql")
    // The text is read from the document the IDE holds for V1__a.sql. V1__a.sql keeps its
    // "...;\n", then gets one "\n" and the SQL, which leaves a blank line between old and new
    // statements.
    assertEquals("create table customer(id int);\n\n$addColumnSql\n\n$dropTableSql", PsiDocumentManager.getInstance(project).getDocument(v1)!!.text)
  }

  @Test
  fun `a change's own SQL is generated only inside a changeSet of a changelog`() {
    perform(CreateDiffFlywayAction.ID) { dialog ->
      val changeNode = getChildrenNodeByUserObjectType(dialog.tree.rootNode, FlywayChangeModel::class.java, true).first()
      dialog.selectNode(changeNode)
      val panel = dialog.detailsPanel as FlywayChangePanel
      // A tag inside a changeSet gives exactly its own statement, not the whole migration.
      assertEquals(addColumnSql, panel.generateSql(panel.model.xmlTag!!))
      val loose = parse("<databaseChangeLog><dropTable tableName=\"legacy\"/></databaseChangeLog>").subTags.single()
      // A change placed straight under databaseChangeLog gives null and a notification.
      assertNull(panel.generateSql(loose))
      assertEquals("The change is not in a changeSet of a changelog", project.getUserData(Notifications.Bus.SHOWN)!!.last().content)
      // the changelog itself is left as it was
      assertEquals(2, (panel.model.xmlTag!!.parentTag!!).subTags.size)
    }
  }

  @Test
  fun `the snapshot action is hidden where Flyway is, init DDL schema dispatches the Liquibase init action for the SQL editor's file`() {
    val snapshot = FlywayJobs.directoryEvent(project, "src/main/resources/db/migration")
    ActionManager.getInstance().getAction(CreateFlywaySnapshotAction.ID).update(snapshot)
    // The snapshot action is hidden on a folder that is a Flyway location.
    assertFalse(snapshot.presentation.isEnabledAndVisible)

    val events = mutableListOf<AnActionEvent>()
    // A stub registered under the Liquibase init action's id records the event that it is given.
    ActionManager.getInstance().registerAction("CreateInitLiquibaseChangeLog", object : AnAction() {
      override fun actionPerformed(e: AnActionEvent) {
        events += e
      }
    })
    val sqlFile = FlywayJobs.findFile(project, "src/main/resources/db/migration/V1__a.sql")!!
    val editor = FileEditorManager.getInstance(project).openTextEditor(OpenFileDescriptor(project, sqlFile.virtualFile, 0), false)
    val editorEvent = AnActionEvent(SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).add(CommonDataKeys.PSI_FILE, sqlFile)
                                      .add(CommonDataKeys.EDITOR, editor).build(), "EditorPopup")
    val action = ActionManager.getInstance().getAction(GenerateInitDdlSchemaAction.ID) as GenerateInitDdlSchemaAction
    // shown only in the edition with the database tools, which this host is not
    action.update(editorEvent)
    assertFalse(editorEvent.presentation.isEnabledAndVisible)
    // actionPerformed runs even though update hid the action, and it hands the work to the
    // registered init action.
    action.actionPerformed(editorEvent)
    // The event passed on has the place JpaPaletteDiffAction and the SQL file type under
    // CreateChangeLogAction.FILE_TYPE.
    assertEquals(listOf("JpaPaletteDiffAction"), events.map { it.place })
    assertEquals(LiquibaseFileType.SQL, events.single().getData(CreateChangeLogAction.FILE_TYPE))
  }
}
