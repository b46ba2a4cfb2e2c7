/*
 * Builds the dialog that creates a Java-based Flyway migration class. The class name field is
 * pre-filled from the versioned migration name that FlywayDiffHelper generates, and the chosen
 * package is remembered under its own recent key. On confirm, createResult packs the package and
 * class name into a JavaMigrationModel. It passes that model, with the selected directory and
 * generation language, to FlywayJavaCreator.
 */
package com.intellij.flyway.diff.ui

import com.intellij.flyway.core.msg.FlywayResourceBundle
import com.intellij.flyway.diff.FlywayDiffHelper
import com.intellij.flyway.orm.FlywayJavaCreator
import com.intellij.flyway.orm.JavaMigrationModel
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.help.JpaHelpConstants
import com.intellij.jpa.jpb.model.ui.dialog.ClassAndPackageCreationDialog
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import javax.swing.JComponent

class FlywayJavaMigrationDialog(
  project: Project,
  directory: PsiDirectory
) : ClassAndPackageCreationDialog<PsiFile>(
  project,
  directory,
  FlywayResourceBundle.message("flyway.java.based.migration")
) {

  companion object {
    /**
     * Key returned by getPackageRecentKey, so the package history of this dialog is kept apart
     * from that of other dialogs.
     */
    const val RECENT_KEY: String = "FlywayJavaMigrationDialog.RecentKey"
  }

  init {
    // Calls the inherited init() once the constructor has run.
    init()
  }

  override fun setupComponents() {
    super.setupComponents()
    addLanguageSelectIfNeeded()
  }

  override fun setupTopPanel() {
    val versionedName = FlywayDiffHelper.getInstance(project).generateVersionedName(emptyList())

    // Dots and dashes cannot appear in a Java class name, so both become underscores; for instance
    // "V1.2-a" would turn into "V1_2_a".
    classNameField.text = versionedName.replace('.', '_').replace('-', '_')
    addComponent(JpaModelBundle.messageWithColon("EntityPropertiesPanel.className"), classNameField)
  }

  override fun getPackageRecentKey(): String {
    return RECENT_KEY
  }

  override fun getClassNameErrorMessage(): String {
    return FlywayResourceBundle.message("Validation.javaMigrationExists")
  }

  override fun getPreferredFocusedComponent(): JComponent? {
    return classNameField
  }

  /**
   * Field text is read only at confirm time, so edits made after pre-filling are used; the result
   * may be null.
   */
  override fun createResult(): PsiFile? {
    val model = JavaMigrationModel(targetPackageField.getText(), classNameField.getText())
    return FlywayJavaCreator.createJavaMigrationFile(model, getSelectedDirectory(), getGenerationLanguage())
  }

  override fun getHelpId(): String {
    return JpaHelpConstants.Flyway.javaBasedMigrations
  }
}
