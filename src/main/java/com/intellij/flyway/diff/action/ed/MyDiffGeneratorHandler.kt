/*
 * Shows the generated DDL changelog in a FlywayDiffPreviewDialog and saves it as Flyway
 * migrations. The event's place decides whether output targets the current editor, and that
 * choice, with the editor state, picks a save type. A DdlChangeLogTreeBuilder carries the chosen
 * directory, file name and save type into the dialog. After the dialog is confirmed, the created
 * files are saved and the last one is selected in the IDE view.
 */
package com.intellij.flyway.diff.action.ed

import com.intellij.flyway.core.util.FlywayHelper
import com.intellij.flyway.diff.action.FlywayChangeLogTreeBuilder
import com.intellij.flyway.diff.ui.FlywayDiffPreviewDialog
import com.intellij.jpa.jpb.model.config.JpaBuddyIdeaProjectConfig
import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties
import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.util.ActionUtils
import com.intellij.liquibase.core.msg.LiquibaseResourceBundle
import com.intellij.liquibase.orm.action.DiffGeneratorHandler
import com.intellij.liquibase.orm.gui.ChangeLogModel
import com.intellij.liquibase.orm.util.SqlActionUtils
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiInvalidElementAccessException
import com.intellij.psi.xml.XmlTag

class MyDiffGeneratorHandler(
    e: AnActionEvent?,
    project: Project,
    dbProperties: DbProperties,
    private val selectedDirectory: PsiDirectory? = null,
    private val changeLogFileName: String? = null
) : DiffGeneratorHandler(e, project, dbProperties) {

    override fun getDiffDialogTitle(): String = LiquibaseResourceBundle.message("ddl.by.entities.preview")

    override fun showChangeLogPreviewDialog(
        e: AnActionEvent?,
        project: Project,
        changeLogTag: XmlTag,
        dbProperties: DbProperties,
        persistenceUnitName: String?,
        ormFramework: OrmFramework?
    ) {
        // True only with an event from one of three places; the first is the place
        // GenerateInitDdlSchemaAction sets on its synthetic event.
        val generateToSelectedEditor = e != null && (
                ActionUtils.isActionInPlace(e, "JpaPaletteDiffAction")
                        || ActionUtils.isActionInPlace(e, "EditorToolbar")
                        || ActionUtils.isActionInPlace(e, "popup")
                )

        // Inside those places, a database console editor wins over a PSI file. With neither, or
        // outside those places, the save type stays null and the builder's default applies.
        val saveType = when {
            generateToSelectedEditor -> when {
                SqlActionUtils.isCurrentEditorDbConsole(project) -> ChangeLogModel.SaveType.DatabaseConsole
                e?.getData(CommonDataKeys.PSI_FILE) != null -> ChangeLogModel.SaveType.File
                else -> null
            }

            else -> null
        }
        // A null framework falls back to JPA.
        val framework = ormFramework ?: JpaOrmFramework

        val treeBuilder = DdlChangeLogTreeBuilder(
            project, framework, persistenceUnitName, selectedDirectory, changeLogFileName,
            dbProperties = dbProperties, saveType = saveType
        )
        // The single changelog tag is keyed by null in the map the dialog expects.
        val diffDialog = FlywayDiffPreviewDialog(
            project, mapOf(null to changeLogTag), persistenceUnitName, DdlTreeRender(), treeBuilder,
            GenerateDdlAction.ACTION_GROUP, generateToSelectedEditor
        ).apply {
            title = LiquibaseResourceBundle.message("ddl.by.entities.preview")
        }

        // Saving happens only when the dialog is closed with OK.
        if (diffDialog.showAndGet()) {
            diffDialog.saveToFlywayMigrations().afterCreation(e)
        }
    }

    private fun List<PsiFile>.afterCreation(e: AnActionEvent?) {
        // With no files created there is nothing to select.
        val anchorFile = lastOrNull() ?: return

        e?.getData(LangDataKeys.IDE_VIEW)?.let {
            // A file that became invalid after creation just isn't selected, so the dialog flow
            // finishes without an error.
            try {
                it.selectElement(anchorFile)
            } catch (e: PsiInvalidElementAccessException) {
                /*do nothing */
            }
        }
    }

    class DdlChangeLogTreeBuilder(
        project: Project,
        ormFramework: OrmFramework,
        persistenceUnitName: String? = null,
        initChangeLogDir: PsiDirectory? = null,
        initChangeLogName: String? = null,
        dbProperties: DbProperties,
        saveType: ChangeLogModel.SaveType? = null
    ) : FlywayChangeLogTreeBuilder(
        project,
        ormFramework,
        persistenceUnitName,
        initChangeLogDir,
        initChangeLogName,
        dbProperties,
        saveType = saveType
    ) {
        /**
         * With Flyway supported, the inherited versioned name is used. Otherwise the project
         * setting chooses: true gives "init-schema" and false gives "update-schema".
         */
        override fun generateVersionedName(module: Module?): String {
            val initGenerateDdl = JpaBuddyIdeaProjectConfig.getInstance(project).isInitGenerateDdl
            return if (FlywayHelper.isFlywaySupported(project)) {
                super.generateVersionedName(module)
            } else {
                if (initGenerateDdl) "init-schema"
                else if (FlywayHelper.isFlywaySupported(project)) super.generateVersionedName(module)
                else "update-schema"
            }

        }
    }
}
