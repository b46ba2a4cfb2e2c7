/*
 * Builds the editor for a Flyway run configuration out of four fragments: a database connection
 * selector, a table of migration directories, a baseline-on-migrate checkbox and a schemas text
 * field. Each fragment pairs a reset lambda, which copies a value from the configuration's
 * myOptions into its component, with an apply lambda that writes it back. The connection and
 * directories fragments also add validation that throws RuntimeConfigurationError when their value
 * is missing. The directories table edits FlywayDirectory rows (module name plus path), and one
 * PathCellEditor serves its path column, turning a directory under a module source root into a
 * classpath: location.
 */
package com.intellij.flyway.orm.run

import com.intellij.execution.configurations.RuntimeConfigurationError
import com.intellij.execution.ui.RunConfigurationFragmentedEditor
import com.intellij.execution.ui.SettingsEditorFragment
import com.intellij.execution.ui.SettingsEditorFragmentType
import com.intellij.flyway.core.msg.FlywayResourceBundle
import com.intellij.flyway.orm.run.FlywayConfigurationOptions.FlywayDirectory
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.ui.component.DataSourceField
import com.intellij.jpa.jpb.model.ui.component.ProjectBrowseDirectoryField
import com.intellij.jpa.jpb.model.util.module
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.ui.LabeledComponent
import com.intellij.psi.JavaPsiFacade
import com.intellij.ui.AnActionButton
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBTextField
import com.intellij.ui.table.TableView
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.ListTableModel
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import java.nio.file.Paths
import javax.swing.AbstractCellEditor
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.table.TableCellEditor

class FlywayConfigurationSettingsEditor(val configuration: FlywayRunConfiguration) :
        RunConfigurationFragmentedEditor<FlywayRunConfiguration>(configuration) {
    override fun createRunFragments(): List<SettingsEditorFragment<FlywayRunConfiguration, *>> {
        return listOf(
                this.getDataSourceIdFragment(),
                this.getChangeLogPathFragment(),
                this.getBaselineOnMigrateFragment(),
                this.getSchemasFragment()
        )
    }

    /**
     * The last lambda returning true makes this fragment selected for every configuration,
     * whatever its options hold.
     */
    private fun getChangeLogPathFragment(): SettingsEditorFragment<FlywayRunConfiguration, *> {
        val id = "changelogFilePath"
        val title = FlywayResourceBundle.message("directories")
        val group = FlywayResourceBundle.message("flyway.category")
        val component = LabeledComponent.create(FilePathsPanel(this.configuration), FlywayResourceBundle.message("directories"), "West")

        val fragment = SettingsEditorFragment(
                id,
                title,
                group,
                component,
                SettingsEditorFragmentType.EDITOR,
                { s: FlywayRunConfiguration, labeledComponent: LabeledComponent<FilePathsPanel> ->
                    labeledComponent.component.reset(s.myOptions.directories)
                },
                { s: FlywayRunConfiguration, labeledComponent: LabeledComponent<FilePathsPanel> ->
                    s.myOptions.directories = labeledComponent.component.nonEmptyRows
                },
                { true }
        ) // Всегда показывать

        // The check reads the configuration after apply has filtered the rows, so a table holding
        // only blank paths fails the same way as an empty one.
        fragment.addValidation { s: FlywayRunConfiguration ->
            if (s.myOptions.directories.isEmpty()) {
                throw RuntimeConfigurationError(JpaModelBundle.message("field.required", JpaModelBundle.message("directory")))
            }
        }

        return fragment
    }

    private fun getDataSourceIdFragment(): SettingsEditorFragment<FlywayRunConfiguration, *> {
        val id = "dataSourceId"
        val title = JpaModelBundle.message("db.connection")
        val group = FlywayResourceBundle.message("flyway.category")
        val field = DataSourceField(this.configuration.project, null, true, null, false)
        // Items are loaded once, when the fragment is built; reset only selects among them by id.
        field.initItems()
        val component = LabeledComponent.create(field, JpaModelBundle.message("db.connection"), "West")

        val fragment = SettingsEditorFragment(
                id,
                title,
                group,
                component,
                SettingsEditorFragmentType.EDITOR,
                { s: FlywayRunConfiguration, labeledComponent: LabeledComponent<DataSourceField> ->
                    labeledComponent.component.selectByDataSourceId(s.myOptions.dataSourceId)
                },
                { s: FlywayRunConfiguration, labeledComponent: LabeledComponent<DataSourceField> ->
                    s.myOptions.dataSourceId = labeledComponent.component.getSelectedDataSourceId()
                },
                { true }
        )

        // A null, empty or whitespace-only id counts as missing.
        fragment.addValidation { s: FlywayRunConfiguration ->
            if (s.myOptions.dataSourceId.isNullOrBlank()) {
                throw RuntimeConfigurationError(JpaModelBundle.message("field.required", JpaModelBundle.message("db.connection")))
            }
        }

        return fragment
    }

    private fun getBaselineOnMigrateFragment(): SettingsEditorFragment<FlywayRunConfiguration, *> {
        val id = "baselineOnMigrate"
        val title = FlywayResourceBundle.message("baseline.on.migrate")
        val group = FlywayResourceBundle.message("flyway.category")
        val component = LabeledComponent.create(JBCheckBox(), FlywayResourceBundle.message("baseline.on.migrate"), "West")

        return SettingsEditorFragment(
                id,
                title,
                group,
                component,
                SettingsEditorFragmentType.EDITOR,
                { s: FlywayRunConfiguration, labeledComponent: LabeledComponent<JBCheckBox> ->
                    labeledComponent.component.isSelected = s.myOptions.baselineOnMigrate
                },
                { s: FlywayRunConfiguration, labeledComponent: LabeledComponent<JBCheckBox> ->
                    s.myOptions.baselineOnMigrate = labeledComponent.component.isSelected
                },
                { s: FlywayRunConfiguration -> s.myOptions.baselineOnMigrate }
        )
    }

    private fun getSchemasFragment(): SettingsEditorFragment<FlywayRunConfiguration, *> {
        val id = "schemas"
        val title = FlywayResourceBundle.message("schemas")
        val group = FlywayResourceBundle.message("flyway.category")
        val component = LabeledComponent.create(JBTextField(), FlywayResourceBundle.message("schemas"), "West")

        return SettingsEditorFragment(
                id,
                title,
                group,
                component,
                SettingsEditorFragmentType.EDITOR,
                { s: FlywayRunConfiguration, labeledComponent: LabeledComponent<JBTextField> ->
                    labeledComponent.component.text = s.myOptions.schemas
                },
                { s: FlywayRunConfiguration, labeledComponent: LabeledComponent<JBTextField> ->
                    s.myOptions.schemas = labeledComponent.component.text
                },
                { s: FlywayRunConfiguration -> !s.myOptions.schemas.isNullOrBlank() }
        )
    }

    /**
     * Wraps the table in a toolbar panel whose add and remove buttons, and the link in the
     * empty-table text, all edit the table's rows.
     */
    private class FilePathsPanel(configuration: FlywayRunConfiguration) : JPanel(BorderLayout()) {
        private val table: FlywayConfigurationSettingsEditor.FilePathsTableView = FilePathsTableView(configuration)
        private val project = configuration.project;

        fun reset(rows: List<FlywayDirectory>) {
            table.reset(rows)
        }

        val nonEmptyRows: List<FlywayDirectory>
            get() = table.nonEmptyRows

        init {
            table.emptyText.setText(FlywayResourceBundle.message("no.directories"))
            // The link in the empty-table text adds the same default row as the toolbar's add
            // button.
            table.emptyText.appendSecondaryText(FlywayResourceBundle.message("add.directory"), SimpleTextAttributes.LINK_ATTRIBUTES) { table.addRow(project) }
            add(ToolbarDecorator.createDecorator(table).setAddAction { e: AnActionButton? ->
                table.stopEditing()
                table.addRow(project)
            }.setRemoveAction { e: AnActionButton? ->
                table.stopEditing()
                table.removeSelectedRows()
            }.setMinimumSize(Dimension(0, 100)).createPanel(), BorderLayout.CENTER)
        }
    }

    /**
     * Two columns: an editable path column backed by the shared PathCellEditor and a read-only
     * module column.
     */
    private class FilePathsTableView(configuration: FlywayRunConfiguration) : TableView<FlywayDirectory>() {
        private val pathEditor: FlywayConfigurationSettingsEditor.PathCellEditor

        init {
            pathEditor = PathCellEditor(configuration)
            setModelAndUpdateColumns(ListTableModel<FlywayDirectory>(
                    PathColumnInfo(pathEditor),
                    ModuleColumnInfo()
            ))

            getTableHeader().setReorderingAllowed(false)
            setShowGrid(false)
            getEmptyText().setText(JpaModelBundle.message("directory"))
        }

        /**
         * Only the list is copied; the FlywayDirectory objects stay shared with the list passed
         * in, so path and module edits write straight into them.
         */
        fun reset(rows: List<FlywayDirectory>) {
            getListTableModel().setItems(rows.toMutableList())
        }

        /**
         * The new row defaults to path classpath:db/migration, with the module of the first
         * directory of package db.migration when that package is found, and a null module
         * otherwise.
         */
        fun addRow(project: Project) {
            val items = listTableModel.items.toMutableList()
            val pp = JavaPsiFacade.getInstance(project).findPackage("db.migration")
            val defaultModuleOfDir = pp?.directories?.firstOrNull()?.let { module(it) }
            items.add(FlywayDirectory(defaultModuleOfDir?.name, "classpath:db/migration"))
            getListTableModel().setItems(items)
        }

        fun removeSelectedRows() {
            val items = listTableModel.items.toMutableList()
            val rows = getSelectedRows()

            // Indices are removed from the last one back, so earlier positions are not shifted;
            // with rows 1 and 3 selected, index 3 goes first, then index 1.
            for (i in rows.indices.reversed()) {
                items.removeAt(rows[i])
            }

            getListTableModel().setItems(items)
        }

        /**
         * Builds a new filtered list on each read; rows with a null or blank path are left out.
         */
        val nonEmptyRows: List<FlywayDirectory>
            get() = this.listTableModel.items.filter { r: FlywayDirectory -> !r.path.isNullOrBlank() }.toMutableList()
    }

    /**
     * Shows each row's module name read-only, and an empty string when the row has no module.
     */
    private class ModuleColumnInfo : ColumnInfo<FlywayDirectory, String?>(FlywayResourceBundle.message("module")) {
        override fun valueOf(item: FlywayDirectory): String {
            return if (item.moduleName != null) item.moduleName as String else ""
        }

        override fun isCellEditable(item: FlywayDirectory): Boolean {
            return false
        }
    }

    private class PathColumnInfo(private val editor: FlywayConfigurationSettingsEditor.PathCellEditor) : ColumnInfo<FlywayDirectory, String?>(JpaModelBundle.message("directory")) {
        override fun valueOf(item: FlywayDirectory): String {
            return item.path!!
        }

        override fun isCellEditable(item: FlywayDirectory): Boolean {
            return true
        }

        /**
         * A null value from the editor is stored as an empty path.
         */
        override fun setValue(item: FlywayDirectory, value: String?) {
            item.path = value ?: ""
        }

        /**
         * Every row returns the same editor instance, so only one cell is edited at a time.
         */
        override fun getEditor(item: FlywayDirectory): TableCellEditor? {
            return editor
        }
    }

    private class PathCellEditor(private val configuration: FlywayRunConfiguration) : AbstractCellEditor(), TableCellEditor {
        private val field: ProjectBrowseDirectoryField = ProjectBrowseDirectoryField(this.configuration.project, null).apply {
            (textField as JBTextField).emptyText.setText(JpaModelBundle.message("directory"))
        }
        /**
         * Set when editing starts, so getCellEditorValue and the file-chosen listener know which
         * row and table to update.
         */
        private var currentRow: FlywayDirectory? = null
        private var currentTable: JTable? = null

        /**
         * Writes both module and path onto the current row as well as returning the path, so the
         * row is already updated when the table later calls setValue.
         */
        override fun getCellEditorValue(): Any {
            this.currentRow?.moduleName = field!!.module?.name

            // A directory under a source root of the selected module is stored relative to that root as a classpath location
            val absolutePath = field.absolutePath ?: field.text
            val moduleSources = field.module?.let { ModuleRootManager.getInstance(it).getSourceRoots() }
            // The root must match exactly or be followed by a slash, so a chosen directory under
            // /m/src2 is not taken as lying under the root /m/src.
            val moduleRootDirProjectPath = moduleSources?.firstOrNull { absolutePath == it.path || absolutePath.startsWith(it.path + "/") }
            // Example: root /m/src/main/resources with chosen /m/src/main/resources/db/migration
            // gives classpath:db/migration; choosing the root itself leaves an empty relative part
            // and gives just classpath:.
            val path =
                    if (moduleRootDirProjectPath != null)
                        "classpath:" + Paths.get(moduleRootDirProjectPath.path).relativize(Paths.get(absolutePath)).toString()
                    else
                        field.text

            currentRow?.path = path

            return path
        }

        /**
         * Restores the field's module by matching the row's module name against the project's
         * modules; a name that matches none leaves the field with no module.
         */
        override fun getTableCellEditorComponent(table: JTable, value: Any?, isSelected: Boolean, row: Int, column: Int): Component {
            val item = (table as TableView<*>).getRow(row) as FlywayDirectory
            this.currentRow = item
            this.currentTable = table
            val moduleName = item.moduleName
            field!!.module = if (moduleName != null) (ProjectUtil.getModules(configuration.project).firstOrNull { it.name == moduleName }) else null
            field.absolutePath = value?.toString() ?: ""
            return field
        }

        init {
            // Picking a directory records its module on the row, repaints so the module column
            // shows it at once, and stops editing, which makes the table read getCellEditorValue
            // and commit the path.
            field!!.addFileChosenListener{
                currentRow?.moduleName = field.module?.name
                currentTable?.repaint();
                stopCellEditing()
            }
        }
    }
}
