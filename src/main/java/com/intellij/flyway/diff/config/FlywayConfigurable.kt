/*
 * Shows and edits a project's Flyway migration naming settings: prefix, version pattern,
 * separator, description and a checkbox stored as useFlywayForce. Five input controls are bound to
 * the FlywayState object taken from the project's FlywayConfig. loadFromState copies state values
 * into the controls, and saveToState copies them back, trimming text. Edits to any control notify
 * the base class's documentListener or modifyListener.
 */
package com.intellij.flyway.diff.config

import com.intellij.flyway.core.msg.FlywayResourceBundle
import com.intellij.flyway.core.util.FlywayConfig
import com.intellij.flyway.core.util.FlywayState
import com.intellij.jpa.jpb.model.StateConfigurable
import com.intellij.jpa.jpb.model.help.JpaHelpConstants
import com.intellij.jpa.jpb.model.help.helpUrlWithoutPrefix
import com.intellij.liquibase.orm.gui.settings.db.velocityContextHelpCell
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import javax.swing.JCheckBox
import javax.swing.JComponent

class FlywayConfigurable(val project: Project) : StateConfigurable<FlywayState>(), SearchableConfigurable {
    companion object {
        /**
         * Shared with FlywayConfigurableOptionContributor, so settings-search hits for these
         * labels point at this page.
         */
        const val ID = "com.intellij.flyway.core.config.FlywayConfigurable"
        const val DISPLAY_NAME = "Flyway"
    }

    /**
     * Read once at construction, so getState always returns this same project state object, and
     * saves write into it directly.
     */
    private val state = FlywayConfig.getInstance(project).state
    private val prefixField = JBTextField()
    /**
     * A text field with a drop-down of preset version patterns. It is read and written through
     * `text` like the plain fields.
     */
    private val versionPatternField = FlywayVersionPatternField()
    private val separatorField = JBTextField()
    private val descriptionField = JBTextField()
    private val useFlywayField = JCheckBox(FlywayResourceBundle.message("use.flyway.without.dependency"))

    override fun createComponent(): JComponent {
        // Listeners are attached before the panel is built, so typing or toggling after display
        // reaches the base class's listeners.
        prefixField.document.addDocumentListener(documentListener)
        versionPatternField.document.addDocumentListener(documentListener)
        separatorField.document.addDocumentListener(documentListener)
        descriptionField.document.addDocumentListener(documentListener)
        useFlywayField.addActionListener(modifyListener)
        return panel {
            row(FlywayResourceBundle.messageWithColon("migration.prefix")) {
                cell(prefixField)
                    .align(AlignX.FILL)
            }
            row(FlywayResourceBundle.messageWithColon("version.pattern")) {
                // Only this row has a resizable column, so extra width goes to the pattern field,
                // with the help cell kept beside it.
                cell(versionPatternField)
                    .align(AlignX.FILL)
                    .resizableColumn()
                velocityContextHelpCell(JpaHelpConstants.PluginDoc.flywaySettings.helpUrlWithoutPrefix())
            }
            row(FlywayResourceBundle.messageWithColon("migration.separator")) {
                cell(separatorField)
                    .align(AlignX.FILL)
            }
            row(FlywayResourceBundle.messageWithColon("migration.description")) {
                cell(descriptionField)
                    .align(AlignX.FILL)
            }
            row {
                cell(useFlywayField)
            }
        }
    }

    override fun getDisplayName(): String = FlywayResourceBundle.message("flyway.category")

    override fun getState(): FlywayState = state

    /**
     * Text values are trimmed before storing. For example, " V " is saved as "V", and
     * whitespace-only input is saved as an empty string. The checkbox is stored as is.
     */
    override fun saveToState(state: FlywayState) {
        state.flywayMigrationPrefix = prefixField.text.trim()
        state.flywayVersionPattern = versionPatternField.text.trim()
        state.flywayMigrationSeparator = separatorField.text.trim()
        state.flywayMigrationDescription = descriptionField.text.trim()
        state.useFlywayForce = useFlywayField.isSelected
    }

    /**
     * Values go into the controls untrimmed. A later save of unchanged controls writes back the
     * same strings, because state values were already trimmed when saved.
     */
    override fun loadFromState(state: FlywayState) {
        prefixField.text = state.flywayMigrationPrefix
        versionPatternField.text = state.flywayVersionPattern
        separatorField.text = state.flywayMigrationSeparator
        descriptionField.text = state.flywayMigrationDescription
        useFlywayField.isSelected = state.useFlywayForce
    }

    override fun getHelpTopic(): String = JpaHelpConstants.PluginDoc.flywaySettings

    override fun getId(): String = ID
}
