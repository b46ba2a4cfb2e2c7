/*
 * Builds the dialog that creates a Flyway SQL callback file. The form shows source root,
 * directory, callback event and description. The file name is the selected callback's id, joined
 * to the description by the configured migration separator when a description is given. Validation
 * first requires an event, then rejects a name whose file already exists. The directory is stored
 * in DiffGenerationConfig.flywayDirectory, which also supplies the last selected path the next
 * time.
 */
package com.intellij.flyway.diff.ui

import com.intellij.flyway.core.msg.FlywayResourceBundle
import com.intellij.flyway.core.util.FlywayConfig
import com.intellij.flyway.orm.FlywayCallbackEvent
import com.intellij.flyway.orm.action.CallbackEventField
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.help.JpaHelpConstants
import com.intellij.jpa.jpb.model.ui.component.CreationSourceFileDialog
import com.intellij.liquibase.core.msg.LiquibaseResourceBundle
import com.intellij.liquibase.orm.config.DiffGenerationConfig
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.psi.PsiDirectory
import com.intellij.util.ui.FormBuilder
import com.intellij.util.ui.components.BorderLayoutPanel
import java.awt.Dimension
import java.nio.file.Files
import java.nio.file.Paths
import javax.swing.JComponent

class FlywaySqlCallbackDialog(
  project: Project,
  directoryPath: String,
  selectedResourcesDir: PsiDirectory?
) : CreationSourceFileDialog(project, directoryPath, selectedResourcesDir) {
  /**
   * Assigned only in initFormBuilder; doValidate, getFileNameWithoutExt and
   * getPreferredFocusedComponent read it, so they must not run before the form is built.
   */
  private lateinit var callbackEventField: CallbackEventField

  init {
    title = FlywayResourceBundle.message("flyway.sql.callback")
  }

  override fun getLastSelectedDirectoryPath(): String? {
    return DiffGenerationConfig.getInstance(project).flywayDirectory
  }

  override fun saveSettings() {
    // The trim predicate drops leading and trailing spaces and control characters, the same set
    // String.trim removes.
    DiffGenerationConfig.getInstance(project).flywayDirectory = directoryField.text.trim { it <= ' ' }
  }

  override fun getInitFileName(completedDirectory: PsiDirectory?): String {
    // No initial name, because the name is derived from the chosen event and description.
    return ""
  }

  override fun getFileExt(): String {
    return "sql"
  }

  override fun doValidate(): ValidationInfo? {
    // The event check comes first, so a missing event is reported before any file-existence check.
    if (callbackEventField.getSingleCallback() == null) {
      val message = JpaModelBundle.message("field.required", FlywayResourceBundle.message("callback.event"))
      return ValidationInfo(message, callbackEventField)
    }
    return validateFileName()
  }

  override fun createCenterPanel(): JComponent? {
    val component = super.createCenterPanel()
    return component?.let {
      BorderLayoutPanel().apply {
        addToTop(component)
        // Keeps the base panel at its preferred height at the top, and only fixes the width at 500
        // pixels.
        preferredSize = Dimension(500, preferredSize.height)
      }
    }
  }

  override fun initFormBuilder(formBuilder: FormBuilder) {
    callbackEventField = CallbackEventField(project, FlywayCallbackEvent.entries)

    formBuilder.addLabeledComponent(LiquibaseResourceBundle.messageWithColon("source.root"), sourceRootField)
      .addLabeledComponent(LiquibaseResourceBundle.messageWithColon("directory"), directoryField)
      .addLabeledComponent(FlywayResourceBundle.messageWithColon("callback.event"), callbackEventField)
      .addLabeledComponent(LiquibaseResourceBundle.messageWithColon("description"), fileNameField)
  }

  override fun getPreferredFocusedComponent(): JComponent {
    return callbackEventField
  }

  private fun validateFileName(): ValidationInfo? {
    // For example, with event id "X", separator "__" and description "d", this checks for the file
    // "X__d.sql" in the directory field's path.
    val selectedFile = Paths.get(directoryField.directory, "${getFileNameWithoutExt()}.${getFileExt()}")
    return if (Files.exists(selectedFile)) {
      // The error points at the event field, because the event id is the part of the name that
      // usually collides.
      ValidationInfo(FlywayResourceBundle.message("Validation.callbackFileExists"), callbackEventField)
    } else {
      null
    }
  }

  override fun getFileNameWithoutExt(): String {
    val selectedCallback = callbackEventField.getSingleCallback()
    val description = fileNameField.text

    if (selectedCallback == null) {
      // Only the description is returned here; doValidate stops creation in this case.
      return description
    }

    if (description.isNullOrBlank()) {
      // A blank description gives just the id, with no trailing separator.
      return selectedCallback.id
    }

    val dbMigrationState = FlywayConfig.getInstance(project).state
    return "${selectedCallback.id}${dbMigrationState.flywayMigrationSeparator}$description"
  }

  override fun getHelpId(): String {
    return JpaHelpConstants.PluginDoc.sqlCallbacks
  }
}
