/*
 * Menu action shown only for build files whose main module has a Ktor server version. It opens the
 * Ktor plugins dialog for that file through showAddStartersDialog.
 */
package com.intellij.ktor.plugins.add.starters.actions

import com.intellij.ktor.plugins.add.starters.inlay.isKtorBuildFile
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformDataKeys

/**
 * Action to show the Ktor plugins dialog for a Ktor build file.
 */
class KtorAddPluginsAction : AnAction() {

    /**
     * Update runs on a background thread, where the module and Ktor version lookups in
     * isKtorBuildFile are done.
     */
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

    override fun update(e: AnActionEvent) {
        e.presentation.isEnabledAndVisible = isKtorBuildFile(e.getData(PlatformDataKeys.PSI_FILE))
    }

    override fun actionPerformed(e: AnActionEvent) {
        // A missing file ends the action quietly, and the dialog helper checks the module and
        // version again.
        val psiFile = e.getData(PlatformDataKeys.PSI_FILE) ?: return
        showAddStartersDialog(psiFile)
    }
}
