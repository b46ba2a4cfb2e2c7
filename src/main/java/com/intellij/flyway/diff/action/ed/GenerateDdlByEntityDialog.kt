/*
 * Previews the SQL DDL for one ORM entity and then copies it to the clipboard, opens it in a
 * database console, or writes it to a .sql file. On opening, a coroutine resolves the entity's
 * data store and module and picks a default directory, then fills the north form from a
 * ChangeLogModel; the form asks createComponentAsync for each field widget. Choosing a database
 * type reruns the preview, which gathers the entity's main, join, collection and audit table
 * names, generates SQL for them and keeps it in currentText. The OK action acts on currentText
 * according to the chosen save type and closes the dialog when its coroutine completes. Every
 * coroutine runs in one child scope that dispose cancels.
 */
package com.intellij.flyway.diff.action.ed

import com.intellij.flyway.core.msg.FlywayResourceBundle
import com.intellij.jpa.jpb.model.config.JpaBuddyIdeaProjectConfig
import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.core.util.FileUtils
import com.intellij.jpa.jpb.model.core.util.RecursionGuard
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.model.audit.AuditEntity
import com.intellij.jpa.jpb.model.orm.ep.OrmMappingProvider
import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.ui.component.DataSourceField
import com.intellij.jpa.jpb.model.ui.component.DbTypeField
import com.intellij.jpa.jpb.model.ui.component.ProjectBrowseDirectoryField
import com.intellij.jpa.jpb.model.ui.dialog.HDialogWrapper
import com.intellij.jpa.jpb.model.ui.editor.PreviewTextEditor
import com.intellij.jpa.jpb.model.ui.propertyform.FormFieldFactory
import com.intellij.jpa.jpb.model.ui.propertyform.FormPresentationModel
import com.intellij.jpa.jpb.model.ui.propertyform.JComponentWrapper
import com.intellij.jpa.jpb.model.ui.propertyform.JFormHelper
import com.intellij.jpa.jpb.model.ui.propertyform.SimplePropertyForm
import com.intellij.jpa.jpb.model.util.OrmUtil
import com.intellij.jpa.jpb.model.util.module
import com.intellij.jpa.jpb.model.util.annotation.JoinTable
import com.intellij.liquibase.core.msg.LiquibaseResourceBundle
import com.intellij.liquibase.orm.IntellijDatabaseManager
import com.intellij.liquibase.orm.LiquibaseCoroutineScopeHolder
import com.intellij.liquibase.orm.LiquibaseSqlGenerator
import com.intellij.liquibase.orm.gui.ChangeLogModel
import com.intellij.liquibase.orm.gui.SaveTypeField
import com.intellij.liquibase.orm.service.OpenDbConsole
import com.intellij.liquibase.orm.util.isDiffSupported
import com.intellij.liquibase.orm.util.showDiffGenerationGroupNotification
import com.intellij.liquibase.orm.util.SqlActionUtils
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.application.readAction
import com.intellij.openapi.command.writeCommandAction
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.guessProjectDir
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDocumentManager
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.ui.components.JBTextField
import java.awt.BorderLayout
import java.awt.datatransfer.StringSelection
import java.beans.PropertyChangeEvent
import javax.swing.JComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts both as the dialog and as the field factory for its own property form, so the form's
 * widgets can reach the dialog's data source and preview logic.
 */
class GenerateDdlByEntityDialog(project: Project, val entity: OrmEntity) :
    HDialogWrapper(project), FormFieldFactory<ChangeLogModel>, Disposable {

    /**
     * Hosts the SQL preview editor and shows a loading indicator while SQL is generated; it is
     * tied to this dialog's lifetime.
     */
    internal val loadingPanel = JBLoadingPanel(BorderLayout(), this, 100)
    private var textEditor: PreviewTextEditor? = PreviewTextEditor.create(project, "sql")
    /**
     * Holds the last generated SQL and is what the OK action saves; it stays empty until the first
     * preview finishes.
     */
    private var currentText: String = ""
    private val coroutineScope = LiquibaseCoroutineScopeHolder.childScope(project, "GenerateDdlByEntityDialog")
    private var dataSource: AbstractRdbmsStore? = null
    /**
     * Kept so a newer preview request can cancel an unfinished one before it overwrites the
     * editor.
     */
    private var previewJob: Job? = null

    /**
     * Dots become underscores in the default file name, so an entity named a.b.User gives
     * ddl_a_b_User.sql.
     */
    private val changeLogModel = ChangeLogModel("ddl_" + entity.name.replace('.', '_') + ".sql")
    private val form = SimplePropertyForm(project, this)


    init {
        title = JpaModelBundle.message("generate.ddl.by.entity", entity.name)
        loadingPanel.add(textEditor!!.component, BorderLayout.CENTER)
        setSize(600, 700)
        // Registers this dialog under the wrapper's disposable, so dispose() runs when the dialog
        // is closed.
        Disposer.register(disposable, this)
        // Starts the asynchronous setup before init() builds the panels; the form is filled later
        // from the coroutine.
        initLazy()
        init()
    }


    private fun initLazy() {
        // Carries the dialog's modality into the coroutine so UI work dispatched from it can run
        // while this modal dialog is open.
        val state = ModalityState.stateForComponent(rootPane)
        coroutineScope.launch(state.asContextElement()) {
            readAction {
                // Throws if the entity's class pointer or its element is gone, which ends this
                // setup coroutine.
                dataSource = OrmUtil.getAssociatedDataStore(entity.classPsiPointer!!.element!! as PsiClass, entity.ormFramework)
                changeLogModel.module = (entity.classPsiPointer?.element as? PsiClass)?.module
            }
            changeLogModel.dbConnection = dataSource

            readAction {
                val lastPath = JpaBuddyIdeaProjectConfig.getInstance(project).ddlLastScriptDirectoryPath
                // Prefers the module's non-generated directory, then the project directory; if
                // neither exists the read action exits and the directory keeps its default.
                val rootDir: VirtualFile =
                    changeLogModel.module?.let { FileUtils.guessModuleNotGeneratedDir(it) }
                        ?: project.guessProjectDir()
                        ?: return@readAction
                val rootPath = rootDir.path
                // The remembered path is reused only inside the root: with root /p/m, /p/m/sql is
                // kept, while /p/m2/sql falls back to /p/m because of the added slash.
                changeLogModel.directory =
                    if (lastPath != null && lastPath.startsWith("$rootPath/"))
                        lastPath
                    else
                        rootPath
            }

            // These keys are the same property ids that createComponentAsync switches on.
            form.setBeanDataSourceAndCaptionsAsync(
                changeLogModel, mapOf(
                    "dbType" to LiquibaseResourceBundle.messageWithColon("db.type"),
                    "saveType" to LiquibaseResourceBundle.messageWithColon("save.as"),
                    "directory" to LiquibaseResourceBundle.messageWithColon("directory"),
                    "fileName" to LiquibaseResourceBundle.messageWithColon("file.name"),
                    "dbConnection" to LiquibaseResourceBundle.messageWithColon("db.connection")
                )
            )
        }
    }

    private fun repaintCenterPanel() {
        // Without a database type there is nothing to generate, so the preview is left unchanged.
        val dbType = changeLogModel.dbType ?: return
        val state = ModalityState.stateForComponent(rootPane)
        previewJob?.cancel()
        previewJob = coroutineScope.launch(state.asContextElement()) {
            withContext(Dispatchers.EDT) {
                loadingPanel.startLoading()
            }

            val tableNames = readAction {
                getTableNames()
            }

            // A failed generation is not raised; its message, or a fixed text, becomes the preview
            // and currentText instead.
            val newText = try {
                val liquibaseSqlGenerator = LiquibaseSqlGenerator.getInstance(project)
                val module = readAction { entity.module }
                liquibaseSqlGenerator.generateTableSqlAsync(dbType, module, entity.ormFramework, *tableNames.toTypedArray())
            } catch (e: Exception) {
                e.message ?: "Error occurred during sql generation"
            }

            // The editor text and the loading state are updated together in a write action on the
            // UI thread.
            edtWriteAction {
                currentText = newText
                textEditor?.text = newText
                loadingPanel.stopLoading()
            }
        }
    }

    /**
     * Starts with the entity's own table (the call throws if the mapping gives none), and only for
     * JPA entities adds join and collection tables plus the audit table and its join and
     * collection tables; duplicates are kept.
     */
    private fun getTableNames(): List<String> {
        val tableName = OrmMappingProvider.getForFramework(entity.ormFramework).getTableName(entity)!!
        val tableNames = mutableListOf(tableName)

        if (entity.ormFramework == JpaOrmFramework) {
            // If no entity model can be found, only the main table is returned.
            val entityPsi = OrmUtil.getEntityByOrmEntity(entity) ?: return tableNames
            tableNames += getJoinTableNames(entityPsi)
            tableNames += getCollectionTableNames(entityPsi)
            if (entityPsi is EntityPsi) {
                val auditEntity = AuditEntity.getInstance(entityPsi)
                auditEntity?.let {
                    auditEntity.table?.let {
                        tableNames.add(it)
                    }
                    tableNames += getJoinTableNames(auditEntity)
                    tableNames += getCollectionTableNames(auditEntity)
                }
            }
        }
        return tableNames
    }

    /**
     * An explicit join table annotation wins; a many-to-many attribute without one gets its name
     * from the implicit naming strategy; any other attribute, or an entity with no project,
     * contributes nothing.
     */
    private fun getJoinTableNames(entityPsi: Entity): List<String> {
        return entityPsi.allAttributes.mapNotNull { attr ->
            when {
                attr.joinTable != JoinTable.NULL_ANNOTATION -> attr.joinTable.name
                attr.cardinality == EntityAttribute.Cardinality.MANY_TO_MANY ->
                    entityPsi.psiClass?.project?.let { project ->
                        IntellijDatabaseManager.getInstance(project).implicitNameStrategy
                            .determineJoinTableName(entityPsi, attr)
                    }

                else -> null
            }
        }
    }

    /**
     * Walks embedded types recursively, sharing one guard across the whole walk; when the guard
     * yields null the result is an empty list.
     */
    private fun getCollectionTableNames(entityPsi: Entity, recursionGuard: RecursionGuard = RecursionGuard()): List<String> {
        return recursionGuard.computeWithAssertionNoRecursion(entityPsi) {
            buildList {
                // Direct collection tables come first, then those of each embedded attribute whose
                // type is an EntityPsi.
                this.addAll(entityPsi.allAttributes.mapNotNull { it.collectionTable })
                entityPsi.allAttributes.filter { it.isEmbedded }.mapNotNull { it.type as? EntityPsi }.forEach { embeddedEntity ->
                    addAll(getCollectionTableNames(embeddedEntity, recursionGuard))
                }
            }
        } ?: emptyList()
    }

    override fun createNorthPanel(): JComponent = form

    override fun createCenterPanel(): JComponent? = loadingPanel


    /**
     * The scope is cancelled first so pending preview or save coroutines stop before the editor
     * they update is disposed.
     */
    override fun dispose() {
        coroutineScope.cancel()
        textEditor?.dispose()
        super.dispose()
    }

    /**
     * Builds the widget for one ChangeLogModel property and binds it to the form's value model;
     * unknown property ids get no widget.
     */
    override suspend fun createComponentAsync(
        presentationModel: FormPresentationModel<ChangeLogModel>,
        propertyId: String
    ): JComponentWrapper<JComponent>? {
        val valueModel = presentationModel.getModel<Any>(propertyId)
        val triggerChannel = presentationModel.triggerChannel
        val triggerCommit = { presentationModel.triggerCommit() }
        return when (propertyId) {
            "directory" -> {
                // The module is read under a read action; the empty-text hint then says whether a
                // blank path means the module root or the project root.
                val changeLogModelModule = readAction {
                    (entity.classPsiPointer?.element as? PsiClass)?.module
                }
                val directoryField = ProjectBrowseDirectoryField(project, changeLogModelModule).apply {
                    (this.textField as? JBTextField)?.emptyText?.text =
                        if (changeLogModelModule != null) LiquibaseResourceBundle.message("module.root")
                        else LiquibaseResourceBundle.message("project.root")
                    createFileTextField()
                    JFormHelper.bind(this, valueModel, triggerChannel, triggerCommit)
                }
                JComponentWrapper.of(
                    directoryField,
                    directoryField.hasComment()
                )
            }
            "saveType" -> {
                // Every save type change goes through changedSaveType to show or hide the
                // dependent fields.
                valueModel.addModelValueChangeListener { changedSaveType(it) }
                JComponentWrapper.of(
                    SaveTypeField(valueModel).apply {
                        // When the current editor is already a database console, that save type is
                        // preselected.
                        if (SqlActionUtils.isCurrentEditorDbConsole(project)) {
                            setSelectedValue(ChangeLogModel.SaveType.DatabaseConsole)
                        }
                    },
                    false
                )
            }
            "fileName" -> {
                JComponentWrapper.of(
                    JFormHelper.createTextField(
                        valueModel, triggerChannel, triggerCommit
                    ),
                    false
                )
            }
            "dbType" -> {
                JComponentWrapper.of(
                    DbTypeField(true).apply {
                        JFormHelper.bind(this, valueModel, triggerCommit)
                        // Each change of the database type in the model starts a new preview
                        // through repaintCenterPanel.
                        valueModel.addModelValueChangeListener { repaintCenterPanel() }
                        // Defaults to the type of the associated data store, else the first
                        // relational type.
                        selectedItem = dataSource?.dbProperties?.type
                            ?: DbType.RELATIONAL_DB_TYPES.first()
                    },
                    false
                )
            }

            "dbConnection" -> {
                // Lists only data sources whose database type supports diff generation for JPA.
                JComponentWrapper.of(DataSourceField(project,
                    acceptableDbTypePredicate = { dbType -> isDiffSupported(JpaOrmFramework, dbType) }
                ).apply {
                    initItems(dataSource)
                    // Any property change on the field pushes the selected data source into the
                    // model.
                    addPropertyChangeListener {
                        valueModel.setValue(this.selectedDataSource)
                    }
                    JFormHelper.bind(this@apply.field, valueModel, triggerCommit)
                }, false)
            }

            else -> null
        }
    }

    /**
     * Directory shows only for File; file name hides for Clipboard and DatabaseConsole; the
     * connection picker shows only for DatabaseConsole when it has entries. Both directory and
     * file name end up enabled.
     */
    private fun changedSaveType(event: PropertyChangeEvent) {
        form.setVisibleField("directory",
            event.newValue == ChangeLogModel.SaveType.File)
        form.setVisibleField("fileName",
            !listOf<Any?>(
                ChangeLogModel.SaveType.Clipboard, ChangeLogModel.SaveType.DatabaseConsole
            ).contains(event.newValue))
        form.setVisibleField("dbConnection",
            event.newValue == ChangeLogModel.SaveType.DatabaseConsole
                    && (form.getField("dbConnection") as? DataSourceField)?.isEmpty == false)
        form.setEnabledField("directory", true)
        form.setEnabledField("fileName", true)
    }

    override fun doOKAction() {
        // Saving runs in the dialog's scope with its modality, so suspend calls for reads, writes
        // and console opening can be used.
        coroutineScope.launch(ModalityState.stateForComponent(rootPane).asContextElement()) {
            if (changeLogModel.saveType == ChangeLogModel.SaveType.Clipboard) {
                CopyPasteManager.getInstance()
                    .setContents(StringSelection(currentText))
                showDiffGenerationGroupNotification(
                    project,
                    FlywayResourceBundle.message("copied.to.clipboard")
                )
            } else if (changeLogModel.saveType == ChangeLogModel.SaveType.DatabaseConsole) {
                // Without an RDBMS connection or a URL the console branch returns quietly and the
                // dialog still closes.
                val dbProperties = (changeLogModel.dbConnection as? AbstractRdbmsStore)?.dbProperties ?: return@launch
                val url: String = dbProperties.urlWithoutParams ?: return@launch
                val username: String = dbProperties.user
                try {
                    OpenDbConsole.getInstance(project)?.openConsoleAsync(url, username, currentText)
                } catch (e: NoSuchElementException) {
                    // The lookup failure is rethrown with a message naming the missing console.
                    throw NoSuchElementException("Console for this connection is not found")
                }
            } else {
                var changeLogPath = ""
                // The directory path is captured here so the create branch below uses the same
                // path as this lookup.
                val versionedFile = readAction {
                    changeLogPath = changeLogModel.getDirectoryAbsolutePath(project)
                    FileUtils.getFileInDirectory(
                        changeLogPath,
                        changeLogModel.fileName, "sql", project
                    )
                }
                // If the file already exists, the SQL is appended after a newline as one undoable
                // command instead of replacing it.
                val file = if (versionedFile != null) {
                    writeCommandAction(
                        project,
                        FlywayResourceBundle.message("command.name.append.changes.to.exists.migration.file")
                    ) {
                        val document = PsiDocumentManager.getInstance(project).getDocument(versionedFile)
                        document?.setText(document.text + "\n" + currentText)
                    }
                    versionedFile
                } else {
                    // Throws when the directory can neither be found nor created.
                    val dir = FileUtils.getOrCreateDirAsync(changeLogPath, project)
                        ?: run {
                            throw IllegalStateException("Could not find or create changelog file: ${changeLogModel.directory}")
                        }
                    // Remembering the directory only for File saves feeds the default that
                    // initLazy picks the next time the dialog opens.
                    if (changeLogModel.saveType == ChangeLogModel.SaveType.File) {
                        JpaBuddyIdeaProjectConfig.getInstance(project).ddlLastScriptDirectoryPath =
                            dir.getVirtualFile().path
                    }

                    writeCommandAction(project, "") {
                        dir.createFile(changeLogModel.fileName).apply {
                            PsiDocumentManager.getInstance(project).getDocument(this)
                                ?.setText(currentText)
                        }
                    }
                }

                // Opens the saved file in the editor without requesting focus.
                withContext(Dispatchers.EDT) {
                    file.navigate(false)
                }
            }
        }.invokeOnCompletion {
            // Runs when the coroutine ends for any reason, including an early return or an
            // exception, and closes the dialog on the UI thread.
            ApplicationManager.getApplication().invokeLater {
                close(0)
            }
        }
    }
}
