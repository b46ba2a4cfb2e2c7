/*
 * Shows generated Flyway migration SQL in a tree-based preview dialog and writes it out to
 * migration files, the clipboard or a database console. Each changelog node in the tree holds a
 * ChangeLogModel, and the Flyway change nodes beneath it each carry one SQL fragment.
 * collectChangeLogSource joins those fragments into one script. That same script feeds the
 * read-only SQL preview shown beside a changelog node and the save path in saveToFlywayMigrations.
 * Saving first stores the dialog settings, then handles each changelog node on its own according
 * to its save type.
 */
package com.intellij.flyway.diff.ui

import com.intellij.flyway.core.msg.FlywayResourceBundle
import com.intellij.flyway.diff.FlywayDiffHelper
import com.intellij.flyway.diff.action.FlywayChangeLogTreeBuilder
import com.intellij.flyway.diff.action.FlywayChangeModel
import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties
import com.intellij.jpa.jpb.model.core.model.dbprop.MockDbProperties
import com.intellij.jpa.jpb.model.core.util.FileUtils
import com.intellij.jpa.jpb.model.help.JpaHelpConstants
import com.intellij.jpa.jpb.model.ui.editor.PreviewTextEditor
import com.intellij.liquibase.core.msg.LiquibaseResourceBundle
import com.intellij.liquibase.orm.config.DatabaseMigrationConfig
import com.intellij.liquibase.orm.gui.ChangeLogModel
import com.intellij.liquibase.orm.gui.ChangeLogPreviewDialog
import com.intellij.liquibase.orm.gui.ChangeLogTree
import com.intellij.liquibase.orm.gui.ChangeModel
import com.intellij.liquibase.orm.gui.DefaultChangeLogTreeCellRender
import com.intellij.liquibase.orm.gui.InitLoadingPanel
import com.intellij.liquibase.orm.gui.PreviewDialogSettings
import com.intellij.liquibase.orm.gui.getChildrenNodeByUserObjectType
import com.intellij.liquibase.orm.service.OpenDbConsole
import com.intellij.liquibase.orm.util.showDiffGenerationGroupNotification
import com.intellij.openapi.application.EDT
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.xml.XmlTag
import com.intellij.ui.scale.JBUIScale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.awt.BorderLayout
import java.awt.datatransfer.StringSelection
import java.util.NoSuchElementException
import javax.swing.JComponent
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreeCellRenderer

/**
 * With the default settings all four save types are offered; the tree builder's database
 * properties are also handed to the base dialog, so connection data comes from one source.
 */
class FlywayDiffPreviewDialog(
    project: Project,
    changeLogs: Map<DataStore?, XmlTag>,
    persistenceUnitName: String?,
    treeRenderer: TreeCellRenderer? = null,
    private val flywayChangeLogTreeBuilder: FlywayChangeLogTreeBuilder,
    toolbarActionsGroup: String,
    isGenerateToSelectedEditor: Boolean = false,
    previewDialogSettings: PreviewDialogSettings = PreviewDialogSettings(
        false,
        false,
        mutableListOf(
            ChangeLogModel.SaveType.File,
            ChangeLogModel.SaveType.Scratch,
            ChangeLogModel.SaveType.Clipboard,
            ChangeLogModel.SaveType.DatabaseConsole
        )
    )
) : ChangeLogPreviewDialog(project,
                           changeLogs,
                           persistenceUnitName,
                           previewDialogSettings,
                           treeRenderer,
                           flywayChangeLogTreeBuilder,
                           toolbarActionsGroup,
                           isGenerateToSelectedEditor,
                           null,
                           flywayChangeLogTreeBuilder.dbProperties,
                           flywayChangeLogTreeBuilder.assignedDbProperties) {
    init {
        // A dialog that generates into the selected editor gets the DDL preview title; otherwise
        // it gets the versioned migration title.
        title = if (isGenerateToSelectedEditor) LiquibaseResourceBundle.message("ddl.preview") else
            FlywayResourceBundle.message("flyway.versioned.migration.preview")

    }

    override fun createTree(): ChangeLogTree {
        val tree = FlywayDiffTree(project, changeLogs, settings, toolbarActionsGroup, changeLogTreeBuilder, disposable)
        // A caller-supplied renderer takes precedence over the default changelog renderer.
        tree.cellRenderer = treeRenderer ?: DefaultChangeLogTreeCellRender()
        return tree
    }

    /**
     * Picks the details panel by node type: a Flyway change gets its own editing panel, a
     * changelog node gets the base panel with its combined SQL preview below it, and any other
     * node gets whatever the base dialog returns, possibly null.
     */
    override suspend fun createNodeDetailsPanel(selectedNode: DefaultMutableTreeNode): InitLoadingPanel? {
        when (val userObjectNode = selectedNode.userObject) {
            is FlywayChangeModel -> {
                return FlywayChangePanel(this, selectedNode, userObjectNode, flywayChangeLogTreeBuilder.dbProperties)
            }
            else -> {
                val nodeDetailsPanel = super.createNodeDetailsPanel(selectedNode)
                if (userObjectNode is ChangeLogModel && nodeDetailsPanel != null) {
                    return object : InitLoadingPanel(BorderLayout(JBUIScale.scale(10), JBUIScale.scale(4)), disposable) {
                        override suspend fun init() {
                            // The inner panel is initialised before anything is added, so it is
                            // fully set up when placed; the Swing additions then run on the EDT.
                            nodeDetailsPanel.init()
                            withContext(Dispatchers.EDT) {
                                add(nodeDetailsPanel, BorderLayout.NORTH)
                                val sqlPanel = createSqlPanel(selectedNode)
                                add(sqlPanel, BorderLayout.CENTER)
                            }
                        }

                        /**
                         * Only the inner panel's edits are saved; the SQL preview is display-only.
                         */
                        override fun saveChanges() {
                            nodeDetailsPanel.saveChanges()
                        }
                    }
                }
                return nodeDetailsPanel
            }
        }
    }

    /**
     * Renders the changelog's combined SQL in a preview text editor and returns that editor's
     * Swing component; the cast expects getTextEditor to return a PreviewTextEditor.
     */
    private suspend fun createSqlPanel(changeLogNode: DefaultMutableTreeNode): JComponent {
        val sql = collectChangeLogSource(changeLogNode)
        val textEditor = getTextEditor(sql)
        return (textEditor as PreviewTextEditor).component
    }

    /**
     * Builds a changelog node's script from the ChangeModel nodes found beneath it, keeping only
     * Flyway changes and joining their SQL with a blank line; for example, "A;" and "B;" become
     * "A;\n\nB;". With no Flyway changes the result is empty.
     */
    private fun collectChangeLogSource(changeLogNode: DefaultMutableTreeNode): String {
        val destination = mutableListOf<FlywayChangeModel>()
        getChildrenNodeByUserObjectType(changeLogNode, ChangeModel::class.java, true)
            .mapNotNullTo(destination) {
                val userObject = it.userObject
                userObject as? FlywayChangeModel
            }
        return destination.joinToString("\n\n") { it.sql }
    }

    override fun getHelpId(): String = JpaHelpConstants.PluginDoc.previewWindowActions

    override fun changeLogDirRequiredMsg(changeLogModel: ChangeLogModel): String =
        FlywayResourceBundle.message("change.log.field.is.required", "Directory", changeLogModel.fileName)

    override fun changeLogNameRequiredMsg(changeLogDir: String): String =
        FlywayResourceBundle.message("change.log.field.is.required", "File name", changeLogDir)

    /**
     * No extra validation is applied to changelog nodes beyond what the base dialog checks.
     */
    override fun specificValidateChangeLogNode(changeLogNode: DefaultMutableTreeNode): Boolean {
        return true
    }

    /**
     * Uses only the first changelog node found under the root; returns null when there is none or
     * its user object is not a ChangeLogModel.
     */
    private fun getDirectory(): String? {
        val node = getChildrenNodeByUserObjectType(tree.rootNode, ChangeLogModel::class.java, false).firstOrNull()
        (node as? DefaultMutableTreeNode)?.userObject?.let {
            return (it as? ChangeLogModel)?.getDirectoryAbsolutePath(project)
        }
        return null
    }

    override fun saveSettings() {
        super.saveSettings()
        // The directory is stored after the base settings so that the next run can offer it again.
        DatabaseMigrationConfig.getInstance(project).state.lastSelectedDirectory = getDirectory()
    }

    /**
     * Writes each changelog node's combined SQL to its chosen target and returns only the
     * migration files created or appended to; clipboard and console targets add nothing to the
     * list.
     */
    fun saveToFlywayMigrations(): List<PsiFile> {
        saveSettings()
        val changeLogNodes = getChildrenNodeByUserObjectType(tree.rootNode, ChangeLogModel::class.java, false)
        var changeLogModel: ChangeLogModel
        val result = mutableListOf<PsiFile>()
        for (changeLogNode in changeLogNodes) {
            changeLogModel = changeLogNode.userObject as ChangeLogModel
            val migrationSource = collectChangeLogSource(changeLogNode)
            // Changelogs without any Flyway SQL are skipped entirely, whatever their save type.
            if (migrationSource.isBlank()) continue
            if (changeLogModel.saveType === ChangeLogModel.SaveType.Clipboard) {
                CopyPasteManager.getInstance().setContents(StringSelection(migrationSource))
                showDiffGenerationGroupNotification(project, FlywayResourceBundle.message("copied.to.clipboard"))
            } else {
                if (changeLogModel.saveType === ChangeLogModel.SaveType.DatabaseConsole) {
                    // The console receives the script; no file is created.
                    copyToConsole(migrationSource, changeLogModel.dbConnection)
                } else {
                    val changeLogPath = changeLogModel.getDirectoryAbsolutePath(project)
                    // Looks for an existing migration with the model's file name and the sql
                    // extension in the target directory.
                    val pointedMigrationFile = FileUtils.getFileInDirectory(
                        changeLogPath,
                        changeLogModel.fileName,
                        fileExt,
                        project,
                    )
                    // A missing file is created with the script as its content; an existing one
                    // has the script appended.
                    val file = if (pointedMigrationFile == null) {
                        val fileNameWithoutExt = FileUtils.getFileNameWithoutExt(changeLogModel.fileName, arrayOf(fileExt))
                        val changeLogDir = FileUtils.getOrCreateDir(changeLogPath, project)
                            ?: throw IllegalStateException("Could not find or create changelog file: ${changeLogModel.directory}")
                        FlywayDiffHelper.getInstance(project)
                            .createMigrationFile(changeLogDir, fileNameWithoutExt, migrationSource)
                            ?: continue
                    } else {
                        val versionedVf = pointedMigrationFile.virtualFile
                        WriteCommandAction.writeCommandAction(project)
                            .withName(FlywayResourceBundle.message("command.name.append.changes.to.exists.migration.file"))
                            .run<Throwable> {
                                // The open document, when there is one, is preferred over the file
                                // on disk, so unsaved editor edits are kept; the new script is
                                // joined after a newline.
                                val migrationDocument = PsiDocumentManager.getInstance(project).getDocument(pointedMigrationFile)
                                val text = (migrationDocument?.text ?: VfsUtil.loadText(versionedVf)) + "\n" + migrationSource
                                // only set when it's available
                                migrationDocument?.let { document ->
                                    // let the document accept \r when the new text contains it
                                    if (
                                        document is DocumentImpl && !document.acceptsSlashR() && text.contains("\r")
                                    ) {
                                        // Without this, setting text that contains carriage
                                        // returns on a document that rejects them would fail.
                                        document.setAcceptSlashR(true)
                                    }
                                    document.setText(text)
                                }
                            }
                        // The existing file is returned so that it is recorded like a newly
                        // created one.
                        pointedMigrationFile
                    }
                    result.add(file)
                }
            }
        }
        // Opens the last saved file without requesting focus; nothing happens when no file was
        // saved.
        result.lastOrNull()?.navigate(false)
        return result
    }

    /**
     * Chooses the connection in this order: the builder's assigned properties, then the builder's
     * properties if they are not MockDbProperties, then the properties of the changelog's data
     * store if it is an AbstractRdbmsStore.
     */
    private fun copyToConsole(migrationSource: String, dataStore: DataStore?) {
        var dbProperties: DbProperties? = null
        if (flywayChangeLogTreeBuilder.assignedDbProperties != null) {
            dbProperties = flywayChangeLogTreeBuilder.assignedDbProperties
        } else if (flywayChangeLogTreeBuilder.dbProperties !is MockDbProperties) {
            dbProperties = flywayChangeLogTreeBuilder.dbProperties
        } else if (dataStore is AbstractRdbmsStore) {
            dbProperties = dataStore.dbProperties
        }

        if (dbProperties == null) {
            // With no usable properties or URL, the script is silently not sent anywhere.
            return
        }
        val url = dbProperties.urlWithoutParams ?: return
        val username = dbProperties.user

        try {
            val console = OpenDbConsole.getInstance(project)
            console?.openConsole(url, username, migrationSource)
        } catch (e: NoSuchElementException) {
            // A missing console is rethrown with a clearer message; the original exception is not
            // attached.
            throw NoSuchElementException("Console for this connection is not found")
        }
    }

    /**
     * The sql extension is used both to look up existing migration files and to strip the
     * extension from the model's file name.
     */
    override val fileExt: String
        get() = "sql"
    override val configurableName: String
        get() = LiquibaseResourceBundle.message("diffChanges.configurable.title")
}
