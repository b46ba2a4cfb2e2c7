/*
 * Builds the dialog that creates a versioned Flyway SQL migration. The initial file name is the
 * versioned name FlywayDiffHelper generates from an empty list, and the extension is always sql.
 * The directory is read from and saved to the same DiffGenerationConfig.flywayDirectory setting
 * that the callback dialog uses, and the dialog supplies its own duplicate-file message.
 */
package com.intellij.flyway.diff.ui

import com.intellij.flyway.core.msg.FlywayResourceBundle
import com.intellij.flyway.diff.FlywayDiffHelper
import com.intellij.jpa.jpb.model.ui.component.CreationSourceFileDialog
import com.intellij.liquibase.orm.config.DiffGenerationConfig
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory

class FlywayVersionedCreationDialog(
  project: Project,
  directoryPath: String,
  selectedResourcesDir: PsiDirectory?
) : CreationSourceFileDialog(project, directoryPath, selectedResourcesDir) {

  init {
    title = FlywayResourceBundle.message("flyway.versioned.migration")
  }

  override fun getInitFileName(completedDirectory: PsiDirectory?): String {
    return FlywayDiffHelper.getInstance(project).generateVersionedName(emptyList())
  }

  override fun getLastSelectedDirectoryPath(): String? {
    return DiffGenerationConfig.getInstance(project).flywayDirectory
  }

  override fun saveSettings() {
    DiffGenerationConfig.getInstance(project).flywayDirectory = directoryField.text.trim { it <= ' ' }
  }

  override fun duplicateFileErrorMsg(): String {
    return FlywayResourceBundle.message("Validation.migrationFileExists")
  }

  override fun getFileExt(): String {
    return "sql"
  }
}
