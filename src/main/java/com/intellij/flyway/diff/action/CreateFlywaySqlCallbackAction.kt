package com.intellij.flyway.diff.action

import com.intellij.flyway.diff.FlywayDiffHelper
import com.intellij.flyway.diff.ui.FlywaySqlCallbackDialog
import com.intellij.flyway.orm.action.FlywayAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.util.PsiNavigateUtil

/**
 * Action that creates sql callbacks for Flyway.
 */
class CreateFlywaySqlCallbackAction : FlywayAction() {
    /**
     * Does the actual action.
     *
     * Shows a dialog for the callback file name and directory, then creates and opens the callback file.
     *
     * @param e The triggering event.
     * @param project The project to perform the action in.
     */
    override fun doActionPerformed(e: AnActionEvent, project: Project) {
        val flywayHelper = FlywayDiffHelper.getInstance(project)

        // The dialog is seeded with the generated changelog directory path and the directory
        // selected in the event.
        val dialog = FlywaySqlCallbackDialog(project, flywayHelper.generateChangelogDirPath(e), getSelectedDirectory(e))
        if (!dialog.showAndGet()) {
            // Cancelling creates no file.
            return
        }

        val fileName = dialog.fileNameWithoutExt

        // the dialog was confirmed, so a directory has been chosen
        val file = flywayHelper.createMigrationFile(dialog.directory!!, fileName)
        // createMigrationFile may return null, and then nothing is opened.
        file?.let { PsiNavigateUtil.navigate(it) }
    }

    companion object {
        /**
         * The id of the action.
         */
        const val ID: String = "CreateFlywaySqlCallback"
    }
}
