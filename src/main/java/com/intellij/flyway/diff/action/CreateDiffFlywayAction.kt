package com.intellij.flyway.diff.action

import com.intellij.flyway.core.msg.FlywayResourceBundle
import com.intellij.flyway.diff.ui.FlywayDiffPreviewDialog
import com.intellij.jpa.jpb.model.action.StructureKeys
import com.intellij.jpa.jpb.model.action.creation.EventDataProviderEP
import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties
import com.intellij.jpa.jpb.model.help.JpaHelpConstants
import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.util.JpaUtils
import com.intellij.liquibase.core.LiquibaseIcons
import com.intellij.liquibase.core.msg.LiquibaseResourceBundle
import com.intellij.liquibase.orm.action.CreateDiffChangeLogAction
import com.intellij.liquibase.orm.gui.ChangeLogCreationInfo
import com.intellij.liquibase.orm.gui.ChangeLogModel
import com.intellij.liquibase.orm.gui.DefaultChangeLogTreeCellRender
import com.intellij.liquibase.orm.gui.DiffChangeLogCreationDialog
import com.intellij.liquibase.orm.util.SqlActionUtils
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.psi.xml.XmlTag
import com.intellij.ui.SimpleTextAttributes
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode

/**
 * Creates diff changelogs.
 */
open class CreateDiffFlywayAction : CreateDiffChangeLogAction() {
    /**
     * The delegate action.
     */
    private val delegateAction = CreateFlywayVersionedAction()

    /**
     * Does the actual update of the action.
     *
     * Delegates to [CreateFlywayVersionedAction].
     *
     * @param e The action event.
     * @param project The current project.
     */
    override fun customUpdate(e: AnActionEvent, project: Project) {
        // Visibility and enablement come from the versioned migration action's update logic, not
        // from the inherited changelog action.
        delegateAction.flywayActionUpdate(e, project)
    }

    /**
     * Database types selection is not required for flyway migrations.
     *
     * @param project The project we are generating the migration in.
     *
     * @return True.
     */
    override fun chooseDbTypes(project: Project): Boolean {
        // Returning true lets the diff flow continue without asking which database types to
        // target.
        return true
    }

    /**
     * Returns an appropriate title (FlywayResourceBundle.message("flyway.diff.versioned.migration") by default)
     * for the diff dialog.
     *
     * @param e The triggering event.
     *
     * @return The title of the diff dialog.
     */
    override fun getDiffDialogTitle(e: AnActionEvent?): String {
        // The palette and editor toolbar places get the generic DDL title. Every other place, and
        // a null event, gets the Flyway versioned migration title. The same place check is
        // repeated in the creation dialog's init and in the preview dialog argument, so all three
        // must change together.
        return if (e != null && isActionInPlaces(e, "JpaPaletteDiffAction", "EditorToolbar")) {
            LiquibaseResourceBundle.message("diff.ddl")
        } else {
            FlywayResourceBundle.message("flyway.diff.versioned.migration")
        }
    }

    /**
     * Creates and shows a dialog for Flyway migrations preview.
     *
     * @param e The currently triggering event.
     * @param project The project that is being refactored.
     * @param changeLogTag The XML tag.
     * @param dbProperties The database the migration would be generated to.
     * @param persistenceUnitName The name of the unit we are generating diff for.
     * @param ormFramework The ORM framework that is detected.
     */
    override fun showChangeLogPreviewDialog(
        e: AnActionEvent?,
        project: Project,
        changeLogTag: XmlTag,
        dbProperties: DbProperties,
        persistenceUnitName: String?,
        ormFramework: OrmFramework?
    ) {
        // This stays null unless the current editor is a database console. Even then it is null
        // when there is no event or the event yields no data store.
        var moveDatabaseDbProperties: DbProperties? = null
        if (SqlActionUtils.isCurrentEditorDbConsole(project)) {
            //in db console. try to get selected db
            moveDatabaseDbProperties = e?.let { EventDataProviderEP.AGGREGATOR.getRdbmsDataStore(it) }?.dbProperties
        }

        // When no ORM framework was detected, the JPA framework is used.
        val ormFwk = ormFramework ?: JpaOrmFramework
        val treeBuilder = FlywayChangeLogTreeBuilder(
            project,
            ormFwk,
            persistenceUnitName,
            getSelectedDirectory(e),
            getChangeLogFileName(e),
            dbProperties,
            moveDatabaseDbProperties
        )

        val changeLogPreviewDialog = FlywayDiffPreviewDialog(
            project,
            mapOf(null to changeLogTag),
            persistenceUnitName,
            FlywayTreeRender(),
            treeBuilder,
            ACTION_GROUP,
            e != null && isActionInPlaces(e, "JpaPaletteDiffAction", "EditorToolbar")
        )
        // Migrations are saved only when the dialog is confirmed. Cancelling discards the preview.
        if (changeLogPreviewDialog.showAndGet()) {
            changeLogPreviewDialog.saveToFlywayMigrations()
        }
    }

    /**
     * @return "sql" as the migration file extension.
     */
    override fun getFileExt(): String {
        return "sql"
    }

    /**
     * Cross-dbms migrations are not supported.
     */
    override val isCrossDbmsSupport: Boolean = false


    /**
     * Creates a dialog for diff creation.
     *
     * By default, [DiffChangeLogCreationDialog] is shown.
     *
     * @param project The project the migration is created in.
     * @param e The triggering event.
     *
     * @return A dialog built to create diff migrations.
     */
    override fun createDiffChangeLogDialog(project: Project, e: AnActionEvent): ChangeLogCreationInfo =
        object : DiffChangeLogCreationDialog(project) {
            /**
             * Initializes the dialog.
             */
            init {
                // The event is non-null here, so only the place decides the title. Keep this in
                // step with getDiffDialogTitle.
                title = if (isActionInPlaces(
                        e,
                        "JpaPaletteDiffAction",
                        "EditorToolbar"
                    )
                ) {
                    LiquibaseResourceBundle.message("diff.ddl")
                } else {
                    FlywayResourceBundle.message("flyway.diff.versioned.migration")
                }
                initByActionEvent(e)
            }

            /**
             * @return The help topic of the differential scripts generation flow.
             */
            override fun getHelpId(): String {
                return JpaHelpConstants.PluginDoc.generalDifferentialScriptsGenerationFlow
            }

            /**
             * @return The "flyway.category" message as the configurable name of the dialog.
             */
            override fun getConfigurableName(): String {
                return FlywayResourceBundle.message("flyway.category")
            }
        }.apply {
            // When the event carries an ORM unit, its name is preselected. Otherwise the dialog's
            // own default selection is kept.
            e.getData(StructureKeys.ORM_UNIT)?.let { setSelectedPersistenceUnit(it.name) }
        }

    /**
     * The tree renderer used to render the diff migrations tree.
     */
    class FlywayTreeRender : DefaultChangeLogTreeCellRender() {
        /**
         * Customizes the default tree nodes by rendering the migration file name with a versioned migration label.
         *
         * @param tree The tree component.
         * @param value The node being rendered.
         * @param selected True if the node is currently selected.
         * @param expanded True if the node is currently expanded.
         * @param leaf True if the node is a leaf element on the tree (no children).
         * @param row The number of the row being rendered.
         * @param hasFocus True if this node has focus.
         */
        override fun customizeCellRenderer(
            tree: JTree,
            value: Any?,
            selected: Boolean,
            expanded: Boolean,
            leaf: Boolean,
            row: Int,
            hasFocus: Boolean
        ) {
            // Values that are not DefaultMutableTreeNode are left unrendered, because super is
            // never called for them.
            if (value !is DefaultMutableTreeNode) {
                return
            }
            (value.userObject as? ChangeLogModel)
                ?.apply {
                    // Changelog nodes show the file name in bold, then the versioned migration
                    // label in grey.
                    append(fileName, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES)
                    append(" " + FlywayResourceBundle.message("CreateDiffFlywayAction.versionedMigration"), SimpleTextAttributes.GRAYED_ATTRIBUTES)
                    icon = LiquibaseIcons.Changelog
                    // This return leaves customizeCellRenderer, so changelog nodes never reach the
                    // default rendering below.
                    return
                }
            // Nodes that do not hold a ChangeLogModel use the inherited rendering.
            super.customizeCellRenderer(tree, value, selected, expanded, leaf, row, hasFocus)
        }

        /**
         * @return The camel case location string.
         */
        override fun getLocationString(tagName: String): String {
            return JpaUtils.separateByCamelCase(tagName)
        }
    }

    companion object {
        /**
         * The ID of the CreateDiffFlyway flyway action.
         */
        const val ID: String = "CreateDiffFlyway"

        /**
         * The ID of the action group to be used in [FlywayDiffPreviewDialog].
         */
        const val ACTION_GROUP: String = "FlywayPreviewDialogActionGroup"
    }
}
